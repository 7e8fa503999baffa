package app.device.packet;

import java.math.BigDecimal;
import java.util.Observable;

/** The coin module's report of coins paid out of one tube; observers get each report. */
public final class TubeOutputReport extends Observable {
    public String kind;
    public int tubeId;
    public BigDecimal value = BigDecimal.ZERO;
    public int count;
    public int errorCode;

    public final void report(String kind, int tubeId, BigDecimal value, int count, int errorCode) {
        this.kind = kind;
        this.tubeId = tubeId;
        this.value = value;
        this.count = count;
        this.errorCode = errorCode;
        setChanged();
        notifyObservers();
    }
}
