/*
 * Keeps a printing flag that callers toggle, and requests a copy of the last fiscal document from
 * FdCopyQuery in the view model scope. Success is ignored. A failure is turned into a UI error,
 * with a default when the failure is null, and passed to the caller's callback.
 */
package garverex.delegate

import app.billprint.FdCopyQuery
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.fiscal.model.FxRepFResponse
import app.flow.onResult
import app.status.PaymentError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.error.ErrorMessage

class PrintDocumentCopyVmDelegateImpl(
    private val printService: FdCopyQuery,
    private val viewModelScope: CoroutineScope,
) : PrintDocumentCopyVmDelegate {
    override val printing = MutableStateFlow(false)
    override fun startPrinting() {
        printing.value = true
    }

    override fun stopPrinting() {
        printing.value = false
    }

    override fun printLastDocumentCopy(onError: (ErrorMessage) -> Unit) {
        // The flag is reset before the request starts, not when it finishes.
        printing.value = false

        viewModelScope.launch {
            // onError may run after this method has returned, because the request runs in a
            // launched coroutine.
            printService.fetchFdCopy().onResult(
                onSuccess = { _: FxRepFResponse -> },
                onError = { failure: PaymentError? ->
                    val error = (failure?.let { (it).toUiError() }).orDefault()
                    onError.invoke(error)
                }
            )
        }
    }
}
