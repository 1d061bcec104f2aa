package app.registry.component.listener;

/** A listener that the start-up callback keeps until it dispatches. */
public interface StartupListener {
}
