/*
 * Lists the three outcomes a scan can be classified as.
 */
package app.scanner

enum class ScanOutcome {
    NORMAL,
    FAILURE,
    IGNORE
}
