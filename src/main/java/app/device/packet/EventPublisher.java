/*
 * Relays each CoinReport to registered observers, passing the report itself as the notification
 * argument.
 */
package app.device.packet;

import app.device.model.CoinReport;

import java.util.Observable;

public final class EventPublisher extends Observable {
    public final void publish(CoinReport event) {
        this.setChanged();
        this.notifyObservers(event);
    }
}
