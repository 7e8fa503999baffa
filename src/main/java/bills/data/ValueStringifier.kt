/*
 * Turns a printer id into the string form of its value.
 */
package bills.data

import app.printer2.Printer.PrinterId

object ValueStringifier : (PrinterId) -> String {
    override fun invoke(printerId: PrinterId) = "${printerId.value}"
}
