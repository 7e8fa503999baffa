/*
 * Reads the three settings flows once, builds a protocol config from them, and sends the commands
 * over TCP/IP or USB according to the config's mode. Each transport's responses are emitted into
 * the given collector, and a missing config yields a single Failure instead. An IOException is
 * retried once, and any error left after that becomes a CommunicationError Failure.
 */
package app.nativeprotocol.client

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import app.status.LoadState
import app.status.PaymentError

/**
 * Resolves the stored protocol configuration and emits the responses to [commands] sent over the
 *   configured connection.
 */
internal suspend fun NativeProtocolClientImpl.SendCommandsCoroutine(
    flowCollector: FlowCollector<LoadState<ProtocolResponse>>,
    commands: Array<out String>,
) {
    // combine waits until each settings flow has emitted, and first takes only the initial
    // combined value; a null config emits one Failure and returns without sending anything.
    val protocolConfig = combine(settings.error, settings.accounts, settings.privacyLevel) { error, accounts, privacyLevel ->
        buildProtocolConfig(error, accounts, privacyLevel)
    }.first() ?: return flowCollector.emit(
        LoadState.Failure(
            PaymentError.PaymentBlockingError.CommunicationError("Failed to get protocol config.")
        )
    )

    // retryWhen sits after flowOn, so a retry runs execute again and resends the commands; attempt
    // is zero only on the first failure, so there is at most one retry. catch then turns any
    // remaining error into a Failure carrying its message, or an empty one.
    when (val mode = protocolConfig.mode) {
        is NativeProtocolMode.TcpIp -> tcpSocket.execute(mode.hostname, mode.port, *commands)
            .flowOn(tcpSocket.ioDispatcher)
            .retryWhen { cause, attempt ->
                cause is IOException && attempt == 0L
            }
            .catch { cause ->
                emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(cause.message.orEmpty())))
            }
            .onEach { response ->
                tcpSocket.onResponse(response, commands)
            }
            .let {
                // Every response, including a Failure emitted by catch, passes through onResponse
                // before it reaches the collector.
                flowCollector.emitAll(it)
            }

        // The USB path has the same retry and failure handling but calls no onResponse hook.
        NativeProtocolMode.Usb -> usbConnection.execute(*commands)
            .flowOn(usbConnection.ioDispatcher)
            .retryWhen { cause, attempt ->
                cause is IOException && attempt == 0L
            }
            .catch { cause ->
                emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(cause.message.orEmpty())))
            }
            .let {
                flowCollector.emitAll(it)
            }
    }
}
