package app.core;

import android.view.Window;

/**
 * The window's callback as a toolbar gets it: wrapper.callback is the window's own.
 */
public final class WindowCallback {
    final Wrapper wrapper;

    public WindowCallback(Window.Callback callback) {
        this.wrapper = new Wrapper(callback);
    }

    static final class Wrapper {
        final Window.Callback callback;

        Wrapper(Window.Callback callback) {
            this.callback = callback;
        }
    }
}
