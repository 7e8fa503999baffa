package cashier.entity;

import java.time.ZonedDateTime;

/**
 * A cash transaction as the cashier SDK's database keeps it (table transaction_record): its id, its
 * phase, the amount asked for and the total that went through, and when it ended.
 */
public final class TransactionRecord {
    public String transactionId;
    public String phase;
    public String requested;
    public String total;
    public ZonedDateTime createdAt;
}
