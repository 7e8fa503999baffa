package app.coin.model;

import java.math.BigDecimal;
import java.time.ZonedDateTime;

/** A row of the coin module's coin table: a coin taken in, when, of which nation and value, into which tube. */
public final class CoinRecord {
    public ZonedDateTime dateTime;
    public String nation;
    public BigDecimal denomination;
    public int tubeId;
}
