package observer;

import java.util.ArrayList;

/**
 * Where the banknote recycler's decoded messages go (app.device.message): each named message is handed
 * to the parser hubs (BanknoteController.init registers one), and the echo to the notification observers.
 */
public final class ObserverRegistry {
    private static final ObserverRegistry INSTANCE = new ObserverRegistry();

    public final ArrayList<ObserverHub> hubs = new ArrayList<>();
    public final ArrayList<NotificationObserver> observers = new ArrayList<>();

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    /** Hands a message's data to every hub under the message's name. */
    public void notifyObservers(byte[] data, String name) {
        for (ObserverHub hub : new ArrayList<>(this.hubs)) {
            hub.dispatch(data, name);
        }
    }
}
