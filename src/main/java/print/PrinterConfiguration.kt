/*
 * Holds a printer's network address, port and protocol as one value.
 */
package print

import app.printer2.Printer

data class PrinterConfiguration(val ipAddress: String, val port: Int, val protocol: Printer.Protocol)
