package observer;

/** The last notification of the recycler's link (EchoMessage sets its name and data). */
public final class Notification {
    public static String name;
    public static byte[] data;
    public final Object source;

    public Notification(Object source) {
        this.source = source;
    }
}
