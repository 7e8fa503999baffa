/*
 * Observable that holds mutable state fields; assigning to them does not notify observers by
 * itself.
 */
package observe;

import java.math.BigDecimal;
import java.util.Observable;

public final class ObservedValues extends Observable {
    public boolean enabled;
    public boolean active;
    public int count;
    public BigDecimal amount;
}
