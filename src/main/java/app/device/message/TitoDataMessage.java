/*
 * Forwards a raw payload unchanged. parse keeps the given array itself without copying it, and
 * process broadcasts it under the name "TITO-DATA". reset leaves the array in place.
 */
package app.device.message;

import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;

public final class TitoDataMessage implements Message2 {
    public byte[] data;

    @Override
    public void parse(byte[] data) {
        this.data = data;
    }

    @Override
    public void reset() {
    }

    @Override
    public void process() {
        ObserverRegistry.getInstance().notifyObservers(this.data, "TITO-DATA");
        int i = BanknoteUtil.debugLevel;
    }
}
