/*
 * Builds the Room insert for a CoinRecord into the coin table by binding six placeholders in
 * column order. The id is left for the database to fill in, and each new coin starts uncleared.
 */
package app.coin.db;

import app.coin.convert.CoinValueConstants;
import app.coin.model.CoinRecord;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.time.ZonedDateTime;

import java.math.BigDecimal;

public final class CoinInsertStatement extends EntityInsertionAdapter {

    public CoinInsertStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        CoinRecord coin = (CoinRecord) entity;

        // Binding 0 makes nullif(?, 0) pass NULL for id, so the record's own id is never written.
        statement.bindLong(1, 0L);
        ZonedDateTime dateTime = coin.dateTime;
        // A missing dateTime is stored as an empty string rather than NULL.
        String dateText = dateTime == null ? "" : dateTime.toString();
        if (dateText == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, dateText);
        }
        String nation = coin.nation;
        if (nation == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, nation);
        }
        // denomination is stored as a scaled long, 0 when missing
        BigDecimal denomination = coin.denomination;
        BigDecimal scale = CoinValueConstants.SCALE;
        // longValue drops any fraction left after scaling. For a scale of 100, a denomination of
        // 1.255 becomes 125.
        long scaledDenomination = denomination == null ? 0L : denomination.multiply(scale).longValue();
        statement.bindLong(4, scaledDenomination);
        statement.bindLong(5, coin.tubeId);
        // Column is_cleared starts at 0, and CoinClearStatement later sets it to 1.
        statement.bindLong(6, 0L);
    }

    @Override
    public String createQuery() {
        // OR ABORT stops this statement on a constraint conflict, and the error reaches the
        // caller.
        return "INSERT OR ABORT INTO `coin`(`id`,`datetime`,`nation`,`denomination`,`tube_id`,`is_cleared`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
