package info

import app.R
import dialog.DialogMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The message dialog that the sale screen shows; null while none is shown. */
class DialogSaleRepository {
    private val _messages = MutableStateFlow<DialogMessage?>(null)
    val messages: StateFlow<DialogMessage?> = _messages.asStateFlow()

    fun showNoPermissionMessage() {
        _messages.value = DialogMessage(R.string.sale_no_permission)
    }

    fun showQuantityNotAllowedMessage() {
        _messages.value = DialogMessage(R.string.sale_quantity_not_allowed)
    }

    // An item with a serial number keeps its quantity.
    fun showQuantityChangeNotAllowed() {
        _messages.value = DialogMessage(R.string.sale_quantity_change_not_allowed)
    }

    // Typed or scanned input that names no article.
    fun showInvalidCode() {
        _messages.value = DialogMessage(R.string.invalid_input)
    }

    // The bill's distribution document may not be edited.
    fun showAddFailed() {
        _messages.value = DialogMessage(R.string.sale_article_add_failed)
    }

    // The bill is preliminarily locked.
    fun showAddRejected() {
        _messages.value = DialogMessage(R.string.sale_article_add_rejected)
    }

    // A scanned customer code put the customer on the bill.
    fun showCodeSaved() {
        _messages.value = DialogMessage(R.string.sale_customer_added)
    }

    // Return mode was switched off.
    fun showScannerDisconnected() {
        _messages.value = DialogMessage(R.string.sale_return_mode_off)
    }

    fun dismiss() {
        _messages.value = null
    }
}
