package app.closures.overview

/**
 * Declaration order fixes ordinal and entry order, so reordering changes both.
 */
enum class OverviewSlot {
    FIRST,
    SECOND
}
