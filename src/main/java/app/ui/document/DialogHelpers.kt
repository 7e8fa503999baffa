/*
 * Groups stateless static helpers on a companion object and implements e_2 with fixed answers. The
 * composables build an input screen inside a Scaffold and a result dialog whose buttons come from
 * ResultActions. The other helpers cancel a consumed receive channel with a fitting cause, push
 * websocket frames into a send channel with a blocking fallback, and enforce preconditions by
 * throwing.
 */
package app.ui.document

import android.content.Context
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory
import app.datepicker.MessagePanel as MessageDialog
import app.ui.input.InputChangeHandler
import app.ui.input.InputContent
import app.ui.input.InputFormatter
import app.ui.input.InputMode
import app.ui.input.InputScreenState
import app.ui.input.InputTopBar
import invoice.InvoiceActionReference
import app.ui.input.MaskedInputFormatter
import app.ui.input.PlainInputFormatter
import androidx.compose.material.MaterialTheme
import cd.e_2
import distribution.overview.ActionHandlerReference
import distribution.ui.ConflictDialogUiState as ResolutionResult
import io.ktor.websocket.Frame
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

class DialogHelpers : e_2 {
    companion object {
        // Density of the context, with the non-linear font scale converter when one is available.
        @JvmStatic
        fun createDensity(context: Context): Density {
            val fontScale = context.resources.configuration.fontScale
            return Density(context)
        }

        /**
         * The focus requester, editing flag and input handler are remembered, so the handler and
         * the content share one FocusRequester and one editing state across recompositions.
         */
        @Composable
        @JvmStatic
        internal fun StateScreen(state: InputScreenState, onAction: InvoiceActionReference) {
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusRequester = remember { FocusRequester() }
            val isEditing = remember { mutableStateOf(false) }
            // Rebuilt only when isMasked changes: a masked state gets MaskedInputFormatter, and
            // any other state gets PlainInputFormatter.
            val formatter: InputFormatter = remember(state.isMasked) {
                if (state.isMasked) MaskedInputFormatter() else PlainInputFormatter()
            }
            val isNumeric = state.inputMode == InputMode.NUMERIC
            // The handler is rebuilt when onAction or the numeric flag changes; isEditing and
            // focusRequester are remembered objects, so they stay equal as keys.
            val onInput = remember(isEditing, onAction, isNumeric, focusRequester) {
                InputChangeHandler(isEditing, onAction, isNumeric, focusRequester)
            }
            val backgroundColor = MaterialTheme.colors.background
            Scaffold(
                topBar = { InputTopBar(state, onAction) },
                backgroundColor = backgroundColor,
                content = {
                    InputContent(state, formatter, focusRequester, onInput, isEditing, onAction, keyboardController, isNumeric)
                },
            )
        }

        /**
         * The message takes newDocumentsCount as its first format argument and
         * existingDocumentsCount as its second, so swapping them swaps the numbers shown.
         */
        @Composable
        @JvmStatic
        fun ResultContent(result: ResolutionResult, onAction: ActionHandlerReference) {
            val title = stringResource(2131756220)
            MessageDialog(
                text = stringResource(2131756219, result.newDocumentsCount, result.existingDocumentsCount),
                title = title,
                supportingContent = { ResultActions(onAction) },
            )
        }

        /**
         * A null cause cancels with no cause, and a CancellationException is passed on as given.
         * Any other throwable, for example an IOException, becomes the cause of a new
         * CancellationException.
         */
        @JvmStatic
        fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?) {
            channel.cancel(cause?.let {
                it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it)
            })
        }

        @JvmStatic
        fun checkArgument(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Zero passes; any negative value, such as -1, throws IllegalArgumentException without a
         * message.
         */
        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNullValue(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        // Falls back to a blocking send when the frame cannot be queued right away.
        @JvmStatic
        fun trySendBlocking(channel: SendChannel<Frame>, frame: Frame) {
            // trySend fails when the buffer is full or the channel is closed. The fallback then
            // blocks the calling thread until send finishes, and runCatching discards any
            // exception it throws.
            if (channel.trySend(frame).isFailure) {
                runBlocking { runCatching { channel.send(frame) } }
            }
        }
    }

    /**
     * The five e_2 overrides each return true unconditionally.
     */
    override fun a(): Boolean = true

    override fun b(): Boolean = true

    override fun e(): Boolean = true

    override fun f(): Boolean = true

    override fun h(): Boolean = true
}
