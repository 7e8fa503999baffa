/*
 * Carries a single echo byte to each registered observer. parse keeps the first byte, or 0 for an
 * empty array. process wraps that byte in a one-byte Notification named "Echo" and delivers it by
 * iterating registry.observers directly.
 */
package app.device.message;

import observer.Notification;
import observer.NotificationObserver;
import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;

public final class EchoMessage implements Message2 {
    public byte echo;

    @Override
    public void parse(byte[] data) {
        this.echo = data.length > 0 ? data[0] : 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public void process() {
        ObserverRegistry registry = ObserverRegistry.getInstance();
        Notification notification = new Notification(registry);
        // name and data are written through the class, so they are static and shared by every
        // Notification instance.
        Notification.name = "Echo";
        (Notification.data = new byte[1])[0] = this.echo;
        for (NotificationObserver observer : registry.observers) {
            observer.onNotification(notification);
        }
        int i = BanknoteUtil.debugLevel;
    }
}
