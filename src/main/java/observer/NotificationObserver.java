package observer;

/** Told of the recycler's notifications that no parser takes (the echo). */
public interface NotificationObserver {
    void onNotification(Notification notification);
}
