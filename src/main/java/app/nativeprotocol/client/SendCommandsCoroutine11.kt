package app.nativeprotocol.client

import app.fiscal.model.FtScanRead
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Sends the one-time scan commands and reads the reply as an FtScanRead: the status id on the first
 * line (an unknown id reads as UNKNOWN), the scanned code on the second.
 */
internal class SendCommandsCoroutine11(
    private val client: NativeProtocolClientImpl,
    private val commands: Array<String>,
) : suspend (FlowCollector<LoadState<FtScanRead, PaymentError.PaymentBlockingError>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<LoadState<FtScanRead, PaymentError.PaymentBlockingError>>) {
        flow(SendCommandsCoroutine(client, commands))
            .map { state ->
                when (state) {
                    is LoadState.Success -> state.data.reply.split('\n').let { lines ->
                        LoadState.Success(
                            FtScanRead(
                                FtScanRead.ScanReadStatus.values().find { it.id == lines[0].toShort() }
                                    ?: FtScanRead.ScanReadStatus.UNKNOWN,
                                lines[1],
                            )
                        )
                    }
                    is LoadState.Failure -> state
                    LoadState.Loading -> LoadState.Loading
                }
            }
            .collect(collector)
    }
}
