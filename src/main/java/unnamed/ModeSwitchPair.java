/*
 * Holds a context, settings and listener, plus two SwitchState objects built with true and false,
 * each given this pair so both reach the same shared fields.
 */
package unnamed;

import android.content.Context;

public final class ModeSwitchPair {
    public final Context context;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean enabled;
    public final Listener listener;
    public final SwitchState offState;
    public final SwitchState onState;
    public final Settings settings;

    public ModeSwitchPair(Context context, Settings settings, DefaultListener defaultListener) {
        this.context = context;
        this.settings = settings;
        this.listener = defaultListener;
        this.onState = new SwitchState(this, true);
        this.offState = new SwitchState(this, false);
    }
}
