/*
 * Observable whose notifyChange marks it as changed first, so its observers are always notified.
 */
package observe;

import java.util.Observable;

public final class Notifier extends Observable {
    public void notifyChange() {
        setChanged();
        notifyObservers();
    }
}
