package app.device.model;

import java.math.BigDecimal;

/** One coin channel (tube) of the coin module's nation table. */
public final class ChannelRecord {
    public String nation;
    public short year;
    public byte emission;
    public BigDecimal value = BigDecimal.ZERO;
}
