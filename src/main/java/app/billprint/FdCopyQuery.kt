package app.billprint

import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.LoadState
import app.fiscal.model.FxRepFResponse
import app.status.PaymentError.PaymentBlockingError
import kotlinx.coroutines.flow.Flow
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * The FdCopy reply uses the same FxRepFResponse model as automatic closure.
 */
class FdCopyQuery(private val client: NativeProtocolClientImpl) {

    /**
     * Sends the FdCopy command through the client.
     *
     * @return A flow of LoadState results of the request
     */
    fun fetchFdCopy(): Flow<LoadState<FxRepFResponse, PaymentBlockingError>> {
        // The command's result states come straight from the client's flow.
        return client.requestToken<FxRepFResponse>(NativeProtocolCommand.FdCopy.command)
    }
}
