/*
 * Reads the transport choice once from settings and forwards every state of the TCP or USB sending
 * flow into the collector that send extends. Each pipeline retries, maps the final error into a
 * Failure, and re-emits everything it receives.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentBlockingError
import config.Setting
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.collect
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig

class SendCommandsCoroutine2(
    private val client: NativeProtocolClientImpl,
    private val commands: Array<String>
) {
    /**
     * TCP/USB sending flow
     */
    suspend fun FlowCollector<LoadState<*>>.send() {
        // firstOrNull waits until all three settings flows have emitted once, then stops
        // collecting. The first value is compared with USB_ANDROID, and the second and third are
        // used as the hostname and the port.
        val config = combine(
            client.settings.observeErrors(),
            client.settings.observeAccounts(),
            client.settings.observePrivacyLevel()
        ) { additionalDeviceType, hostname, port ->
            if (additionalDeviceType == Setting.PrinterType.PrinterTypeOption.USB_ANDROID) {
                NativeProtocolConfig(mode = NativeProtocolMode.Usb)
            } else {
                NativeProtocolConfig(mode = NativeProtocolMode.TcpIp(hostname = hostname, port = port))
            }
        }.firstOrNull()

        // If a source completes before it emits, config is null. In that case a single Failure is
        // emitted and no transport is used.
        if (config == null) {
            return emit(
                LoadState.Failure(
                    PaymentBlockingError.CommunicationError(
                        "Failed to get protocol config."
                    )
                )
            )
        }

        when (val mode = config.mode) {
            is NativeProtocolMode.TcpIp -> {
                // Each retry collects the whole flow again, so Loading is emitted again and a new
                // connection is opened. onEach comes after catch, so mapped failures are logged
                // too.
                GeneralResponseCoroutine(
                    client.tcpSocket,
                    mode.hostname,
                    mode.port,
                    commands
                ).flow()
                    .flowOn(client.tcpSocket.ioDispatcher)
                    .retryWhen { cause, attempt -> RetryCheck().check(cause, attempt) }
                    .catch { emit(ErrorMapper().map(it)) }
                    .onEach(TcpResultHandler(client.tcpSocket, commands)::handle)
                    .collect { emit(it) }
            }

            NativeProtocolMode.Usb -> {
                // Same chain as the TCP one, but without the failure-logging step.
                UsbSendCoroutine(client.usbConnection, commands)
                    .flow()
                    .flowOn(client.usbConnection.ioDispatcher)
                    .retryWhen { cause, attempt -> UsbRetryCheck().check(cause, attempt) }
                    .catch { emit(UsbErrorMapper().map(it)) }
                    .collect { emit(it) }

            }
        }
    }


}
