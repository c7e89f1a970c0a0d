/*
 * Adapter that passes superDispatchKeyEvent to the wrapped KeyHandler's dispatchKeyEvent and
 * returns its result unchanged.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyDispatchDelegate implements wj0 {
    public final KeyHandler delegate;

    public KeyDispatchDelegate(KeyHandler keyHandler) {
        this.delegate = keyHandler;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }
}
