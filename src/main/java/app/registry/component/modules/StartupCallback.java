package app.registry.component.modules;

import app.registry.component.listener.StartupListener;

/** Keeps start-up listeners and notifies them on dispatch. */
public interface StartupCallback {
    void register(StartupListener listener);

    void dispatch();
}
