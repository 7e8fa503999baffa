package app.device.message;

import observer.Notification;
import observer.NotificationObserver;
import observer.ObserverRegistry;
import util.BanknoteUtil;

public final class EchoMessage extends ComposeLayoutHelpers {
    public byte echo;

    @Override
    public void reset() {
    }

    @Override
    public void process() {
        ObserverRegistry registry = ObserverRegistry.getInstance();
        Notification notification = new Notification(registry);
        Notification.name = "Echo";
        (Notification.data = new byte[1])[0] = this.echo;
        for (NotificationObserver observer : registry.observers) {
            observer.onNotification(notification);
        }
        int i = BanknoteUtil.debugLevel;
    }
}
