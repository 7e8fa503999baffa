/*
 * Enumerates two sync modes, REPLACE and MERGE; no behavior is attached here.
 */
package app.sync4

enum class SyncMode {
    REPLACE,

    MERGE,
}
