/*
 * Reads the current settings once, builds a protocol config from them, and forwards the states of
 * sending one command batch over TCP/IP or USB into the caller's collector. Each transport gets
 * its own retry and error mapping.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode

internal class SendCommandsContinuation4(
    private val client: ClientContext,
    private val commands: Array<String>,
) {
    suspend operator fun invoke(scope: FlowCollector<LoadState<PaymentError>>) {
        val settings = client.settings
        // combine emits only after all three settings flows have emitted, and firstOrNull stops
        // after that first value; if a flow completes without emitting, the result is null.
        val finalProtocolConfig = combine(
            settings.observeProfile(),
            settings.observeHostname(),
            settings.observePort(),
        ) { printerType, hostname, port ->
            ProtocolConfigMapper(hostname, port)(printerType)
        }.firstOrNull()

        if (finalProtocolConfig == null)
            return scope.emit(LoadState.Failure(PaymentError.CommunicationError("Failed to get protocol config.")))

        when (val mode = finalProtocolConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                val tcp = client.tcpSocket
                // Each branch passes its own copy of the array, so later writes to the caller's
                // array do not reach a retried send or the failure log.
                val copied = commands.copyOf()
                // Operator order matters: flowOn moves only the continuation onto tcp.dispatcher,
                // and retryWhen re-collects it from scratch, so Loading is emitted again on each
                // attempt. catch turns the final error into a Failure, and onEach comes after
                // catch, so mapped failures are logged as well.
                scope.emitAll(
                    flow<LoadState<PaymentError>> {
                        TcpSendCommandsContinuation(
                            dependencies = tcp,
                            hostname = mode.hostname,
                            port = mode.port,
                            commands = copied,
                        )(this)
                    }
                        .flowOn(tcp.dispatcher)
                        .retryWhen { error, attempt -> RetryCondition()(error, attempt) }
                        .catch { error -> ErrorMapper()(this, error) }
                        .onEach { FailureHandler(tcp, copied)(it) }
                )
            }
            NativeProtocolMode.Usb -> {
                val usb = client.usbConnection
                val copied = commands.copyOf()
                scope.emitAll(
                    flow<LoadState<PaymentError>> {
                        UsbSendCommandsContinuation(
                            dependencies = usb,
                            commands = copied,
                        )(this)
                    }
                        .flowOn(usb.dispatcher)
                        .retryWhen { error, attempt -> UsbRetryCondition()(error, attempt) }
                        .catch { error -> UsbErrorMapper()(this, error) }
                )
            }
        }
    }
}
