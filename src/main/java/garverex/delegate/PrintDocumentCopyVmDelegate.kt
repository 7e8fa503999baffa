/*
 * Declares a printing flag, its setters, and a last-document reprint that reports errors through a
 * callback.
 */
package garverex.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import ui.error.ErrorMessage

interface PrintDocumentCopyVmDelegate {
    val printing: MutableStateFlow<Boolean>

    fun startPrinting()
    fun stopPrinting()

    fun printLastDocumentCopy(
        onError: (ErrorMessage) -> Unit
    )
}
