/*
 * Accumulates a running BigDecimal amount, starting at zero, alongside an int count.
 */
package coin.controller;

import java.math.BigDecimal;

public final class Tally {

    public BigDecimal amount = new BigDecimal(0);

    public int count = 0;

}
