/*
 * Implements SaleNotifier by showing a fixed IntValue through the MessageSink, with one constant
 * for the error message and another for the warning.
 */
package app.tables.config

import app.model.IntValue
import app.model.MessageSink
import app.sale.SaleNotifier

class SnackbarNotifier(private val notifier: MessageSink) : SaleNotifier {
    override fun showSaleErrorMessage() {
        notifier.show(IntValue(2131689474))
    }

    override fun showSaleWarning() {
        notifier.show(IntValue(2131689473))
    }
}
