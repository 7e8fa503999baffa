package coin.callback;

/** Hands the coin machine's notifications on to the controller that listens to it. */
public final class CoinCallbackAdapter {
    public final Object listener;

    public CoinCallbackAdapter(Object listener) {
        this.listener = listener;
    }
}
