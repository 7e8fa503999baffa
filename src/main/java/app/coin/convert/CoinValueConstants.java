package app.coin.convert;

import java.math.BigDecimal;

/** The coin table keeps a denomination in hundredths (cents). */
public final class CoinValueConstants {
    public static final BigDecimal SCALE = new BigDecimal(100);

    private CoinValueConstants() {
    }
}
