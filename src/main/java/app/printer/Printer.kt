/*
 * Base printer type holding a lazily created PrintDevice log handler and a vendor enumeration.
 */
package app.printer

import logging.LogEventHandler

abstract class Printer() {

    val device = lazy { LogEventHandler(tag = "PrintDevice") }

    enum class PrinterVendor{
        DORVOVAN,
        VELLEREL,
        PAX,
        EPSON,
        SAM4S
    }
}
