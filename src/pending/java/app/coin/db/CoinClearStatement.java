package app.coin.db;

import app.persistence.Database;
import app.persistence.SharedStatement;

public final class CoinClearStatement extends SharedStatement {

    public CoinClearStatement(Database database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // There is no WHERE clause, so every coin row is marked cleared.
        return "UPDATE coin SET is_cleared = 1";
    }
}
