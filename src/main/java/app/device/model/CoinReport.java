package app.device.model;

import java.math.BigDecimal;

/** A coin that the coin module took in: its nation, value, error code and the routes it was sent on. */
public final class CoinReport {
    public String nation;
    public BigDecimal value = BigDecimal.ZERO;
    public int errorCode;
    public byte orderRoute;
    public byte currentRoute;

    @Override
    public String toString() {
        return "CoinReport(nation=" + nation + ", value=" + value + ", errorCode=" + errorCode
                + ", orderRoute=" + orderRoute + ", currentRoute=" + currentRoute + ")";
    }
}
