package viewport

import g3.h_2

/**
 * Database entry point; viewport reads and writes go through viewportQueries().
 */
public interface ViewportDatabase : h_2 {
  public fun viewportQueries(): ViewportQueries
}
