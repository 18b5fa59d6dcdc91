// Stand-in for NeoForge's event bus: only what this mod calls.
package net.neoforged.bus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> action) {
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The event type of a lambda is not readable: it is found on the first post that the lambda accepts.
        listeners.add(new Listener(null, (Consumer<Object>) (Consumer<?>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, (Consumer<Object>) (Consumer<?>) listener));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (isClass != Modifier.isStatic(method.getModifiers())) continue;
            // The parameter count is not checked here, while NeoForge rejects @SubscribeEvent
            // methods that do not take exactly one event.
            Class<?> eventType = method.getParameterTypes()[0];
            method.setAccessible(true);
            listeners.add(new Listener(eventType, event -> {
                try {
                    method.invoke(isClass ? null : target, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException runtime) throw runtime;
                    if (cause instanceof Error error) throw error;
                    throw new RuntimeException(cause);
                }
            }));
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        // Listeners run in the order they were added. Event priorities are not supported, and
        // unlike NeoForge a cancelled event still reaches every later listener.
        for (Listener listener : listeners) {
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) listener.action().accept(event);
                continue;
            }
            try {
                listener.action().accept(event);
            } catch (ClassCastException e) {
                // Thrown by the lambda's own cast when the event is not its type: not for this listener.
                StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
                if (top == null || !(top.getClassName().equals(EventBus.class.getName()) || top.getClassName().contains("$$Lambda"))) throw e;
            }
        }
        return event;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
