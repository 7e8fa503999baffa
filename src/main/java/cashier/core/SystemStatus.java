/*
 * Keeps only the latest component error: setError overwrites both component and code, then
 * notifies observers.
 */
package cashier.core;

import java.util.Observable;

public final class SystemStatus extends Observable {
    public Component component;
    public int errorCode;

    public final void setError(Component component, int errorCode) {
        this.component = component;
        this.errorCode = errorCode;
        this.setChanged();
        this.notifyObservers();
    }

    public enum Component {
        BanknoteSystem,
        BanknoteDetect,
        CoinSystem,
        CoinDetect;

    }
}
