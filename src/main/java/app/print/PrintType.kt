package app.print

/**
 * Which closure report a print dialog shows: the daily closure, or one over a chosen interval.
 */
enum class PrintType {
    DAILY,
    INTERVAL,
}
