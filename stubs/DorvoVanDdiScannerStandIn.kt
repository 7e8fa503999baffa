/*
 * A stand-in for the DorvoVan terminal's native laser-scanner state (DdiScanner), which the laser
 * scanner (app.barcode.scanner.DorvoVanLaserScanner) resets and flushes after each scan. No such
 * terminal is present here: it keeps only a state that reset clears. It is not the vendor SDK.
 */
package dorvovan

object DdiScanner {
    var state: Int = 0

    fun reset() {
        state = 0
    }

    fun flush() = Unit
}
