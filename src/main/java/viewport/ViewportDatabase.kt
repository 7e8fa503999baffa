package viewport

import app.cash.sqldelight.Transacter

/**
 * Database entry point; viewport reads and writes go through viewportQueries.
 */
public interface ViewportDatabase : Transacter {
  public val viewportQueries: ViewportQueries
}
