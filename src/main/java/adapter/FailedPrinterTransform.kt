package adapter

import app.printer2.Printer

/**
 * Writes one failed printer id as its bare number, so the stored comma list reads back with
 * toLongOrNull (billOrderEntity.failed_printers).
 */
object FailedPrinterTransform : (Printer.PrinterId) -> CharSequence {
    override fun invoke(printerId: Printer.PrinterId): CharSequence = printerId.value.toString()
}
