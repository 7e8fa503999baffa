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

    fun dismiss() {
        _messages.value = null
    }
}
