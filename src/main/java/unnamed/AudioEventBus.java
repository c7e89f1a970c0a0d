package unnamed;

import java.util.Observable;

/**
 * In-process bus that MainActivity observes: volume changes (the AudioManager) and media or
 * session broadcasts (the Intent) are published here.
 */
public final class AudioEventBus extends Observable {
    public static final AudioEventBus instance = new AudioEventBus();

    public void dispatch(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
