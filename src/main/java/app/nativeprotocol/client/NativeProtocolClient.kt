package app.nativeprotocol.client

import app.fiscal.model.ResponseCodeWrapper
import app.nativeprotocol.response.FrResult
import app.nativeprotocol.response.FtResult
import app.nativeprotocol.response.TextResult
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import kotlinx.coroutines.flow.Flow

/**
 * Sends command batches to the fiscal module. Each flow is cold: a batch is sent when it is collected.
 */
interface NativeProtocolClient {
    /** Sends [commands] and emits Loading, then the checked reply of the batch or its failure. */
    fun requestToken(vararg commands: String): Flow<LoadState<ResponseCodeWrapper, PaymentBlockingError>>

    /** Sends a batch of register (Fr) commands. */
    fun sendFr(commands: Array<out String>): Flow<LoadState<FrResult, PaymentBlockingError>>

    /** Sends a batch of document (Ft) commands. */
    fun sendFt(commands: Array<out String>): Flow<LoadState<FtResult, PaymentBlockingError>>

    /** Sends a batch of text-printing commands. */
    fun sendText(commands: Array<out String>): Flow<LoadState<TextResult, PaymentBlockingError>>
}
