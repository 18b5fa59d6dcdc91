// Stand-in for NeoForge's event bus: only what this mod calls.
package net.neoforged.bus.api;

public abstract class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!(this instanceof ICancellableEvent)) throw new UnsupportedOperationException(getClass() + " cannot be canceled");
        this.canceled = canceled;
    }
}
