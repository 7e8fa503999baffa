package app.coin.model;

import java.time.ZonedDateTime;

/** A row of the coin module's modules_log table. */
public final class ModuleLogRecord {
    public String logMessage;
    public ZonedDateTime updatedTime;
}
