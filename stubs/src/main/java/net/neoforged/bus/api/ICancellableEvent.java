// Stand-in for NeoForge's event bus: only what this mod calls.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) {
        ((Event) this).setCanceled(canceled);
    }

    default boolean isCanceled() {
        return ((Event) this).isCanceled();
    }
}
