/*
 * Sends a batch of native-protocol command strings to a payment terminal and reports the outcome
 * as a flow of LoadState values. The transport comes from the current settings: USB when the
 * printing method is USB_ANDROID, otherwise TCP/IP. Each transport runs an inner flow that emits
 * Loading, holds that connection's mutex while it writes commands and reads replies, and then
 * emits Success with the parsed response. Shared retry and error-mapping lambdas wrap both inner
 * flows, so errors other than plain cancellation are emitted as states instead of being thrown to
 * the collector.
 */
package app.nativeprotocol.client

import app.bills.ui.toReadChannel
import app.bills.ui.toWriteChannel
import app.flow.writeFully
import app.mapping.ErrorMapper
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.PaymentError
import config.Setting
import io.DEFAULT_USB_RESPONSE_TIMEOUT
import io.EXTENDED_USB_RESPONSE_TIMEOUT
import io.SerialDeviceNullProvider
import io.ktor.network.sockets.aSocket
import io.readEncodedResponse
import io.responseTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.sync.withLock
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.CannotBePerformedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentDeniedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentInProgressException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentNotFoundException
import sk.aldatra.kit.provider.nativeprotocol.common.CommandNotPermittedException
import sk.aldatra.kit.provider.nativeprotocol.common.NorroRelRequiredException
import sk.aldatra.kit.provider.nativeprotocol.common.LicenseIssueException
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException
import sk.aldatra.kit.provider.nativeprotocol.common.OutOfPaperException
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.UnsupportedEncodingCharsetException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

/**
 * The returned flow is cold: nothing is read from settings or sent until it is collected, and each
 * collection repeats the whole sequence.
 */
internal suspend fun NativeProtocolClientImpl.sendCommands(commands: Array<out String>) = flow<LoadState<NativeProtocolResponse.General>> {
		// combine waits until all three settings flows have emitted once, and firstOrNull takes
		// only that first combination, so later setting changes do not affect a call in progress.
		// The second and third values become the TCP/IP hostname and port.
		val config =
				combine(settings.observePrintingMethod(), settings.observeAccounts(), settings.observePrivacyLevel()) { printingMethod, hostname, port ->
						when (printingMethod) {
								// USB mode carries no address; the device is obtained from the
								// serial device provider in the USB branch.
								Setting.PrintingMethod.PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(mode = NativeProtocolMode.Usb)
								else -> NativeProtocolConfig(mode = NativeProtocolMode.TcpIp(hostname, port))
						}
				}.firstOrNull()

		// config is null only when the combined flow completes without emitting; the collector
		// then gets a single Failure and never sees Loading.
		if (config == null) {
				emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError("Failed to get protocol config.")))
				return@flow
		}

		// Decides whether the inner flow runs again after it fails. A NativeProtocolException is
		// never retried, and it goes straight to catchErrorPredicate. Each rerun restarts the
		// inner flow from the top, so Loading is emitted again and the connection is opened anew.
		val retryWhenPredicate: suspend FlowCollector<LoadState<NativeProtocolResponse.General>>.(cause: Throwable, attempt: Long) -> Boolean = { cause, attempt ->
				when {
						cause is NativeProtocolException -> false
						attempt < 3 -> {
								// The delay grows with the attempt number: attempts 0, 1 and 2
								// wait 1000, 2000 and 3000 ms. A call therefore runs at most four
								// times, and the fourth failure is not retried.
								val delay = 1_000L * (1 + attempt)
								NativeProtocolClientUtils.logger.log { LogEvent.MessageEvent.WarningMessageEvent("Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delay ms...") }
								delay(delay)

								true
						}
						else                        -> false
				}
		}
		// Created Error mapping predicates
		val catchErrorPredicate: suspend FlowCollector<LoadState<NativeProtocolResponse.General>>.(cause: Throwable) -> Unit = {
				val cause = it
				NativeProtocolClientUtils.logger.log { LogEvent.ThrowableEvent.WarningThrowableEvent(cause, "Error while making native protocol call.") }
				when (cause) {
						is CancellationException       -> when (cause) {
								is TimeoutCancellationException -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.HostConnectTimeout))
								else                           -> throw cause
						}
						is SocketTimeoutException      -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.HostResponseTimeout))
						is IllegalStateException,
						is IllegalArgumentException    -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(cause.message)))
						is OutOfPaperException         -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.OutOfPaper(cause.printingWillContinue)))
						is CardPaymentDeniedException  -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied))
						is CardPaymentNotFoundException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound))
						is CardPaymentInProgressException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress))
						is BlockingSituationException  -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation))
						is CannotBePerformedException  -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(cause.printingWillContinue)))
						is NorroRelRequiredException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired))
						is CommandNotPermittedException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted))
						is LicenseIssueException       -> emit(LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue))
						is UnsupportedEncodingCharsetException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.UnexpectedResult(message = cause.message)))
						is SerialDeviceNotConnectedException-> emit(LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected))
						else                           -> emit(ErrorMapper.toFailure(cause))
				}
		}

		// Both branches pass failures through retryWhen first and then catchErrorPredicate.
		// TimeoutCancellationException becomes HostConnectTimeout and SocketTimeoutException
		// becomes HostResponseTimeout. Any other cancellation is rethrown so that the collector's
		// cancellation still propagates. Protocol-specific exceptions map to their matching
		// PaymentBlockingError, and anything unlisted goes to ErrorMapper.
		when (val protocolMode = config.mode) {
				is NativeProtocolMode.TcpIp -> {
						val tcpSocket = this@sendCommands.tcpSocket
						val hostname = protocolMode.hostname
						val port = protocolMode.port

						// flowOn moves only the inner flow's body onto tcpSocket.dispatcher.
						// retryWhen, catch and onEach run in the collector's context.
						emitAll(
								flow<LoadState<NativeProtocolResponse.General>> {
										emit(LoadState.Loading)
										tcpSocket.logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: hostname = [$hostname], port = [$port]") }
										tcpSocket.logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]") }

										// The mutex lets one call at a time use the TCP transport.
										// It is held across the connect, all writes and reads, and
										// the socket close done by use.
										val response = tcpSocket.mutex.withLock {
												// connectionTimeout bounds only the connect. Waiting
												// for replies is bounded by socketTimeout, which is
												// set from responseTimeout.
												withTimeout(NativeProtocolClientUtils.connectionTimeout) {
														aSocket(tcpSocket.selectorManager).tcp().connect(hostname, port) {
																socketTimeout = responseTimeout.inWholeMilliseconds
														}
												}.use { socket ->
														val readChannel = socket.toReadChannel()
														val writeChannel = socket.toWriteChannel()
														// The first command that yields a response decides the result
														val responseCode = commands.firstNotNullOfOrNull { command ->
																writeChannel.writeFully(NativeProtocolClientUtils.encodeCommand(command))
																// A null from resolveResponse moves on to the next
																// command. The first non-null code stops the loop,
																// so later commands are never written. If every
																// command yields null, the ERROR_COMMUNICATION code
																// is parsed instead.
																NativeProtocolClientUtils.resolveResponse(readChannel.readEncodedResponse(), commands, command)
														} ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

														// The cast requires parseResponse to return a
														// General here. Any other subtype throws
														// ClassCastException, which then goes through retry
														// and catch like any other error.
														NativeProtocolClientUtils.parseResponse(responseCode, false) as NativeProtocolResponse.General
												}
										}

										val success = LoadState.Success(response)
										NativeProtocolClientUtils.logger.log { LogEvent.MessageEvent.WarningMessageEvent("Success response: ${success.data}") }
										// Success is emitted only after the lock is released and
										// the socket is closed.
										emit(success)
								}.flowOn(tcpSocket.dispatcher)
										.retryWhen(retryWhenPredicate)
										.catch(catchErrorPredicate)
										.onEach {
												// Only this branch logs Failure states at this
												// point; Loading and Success pass through unchanged.
												if (it is LoadState.Failure<*>) tcpSocket.logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: failure = [${it}], commands = [${commands.joinToString()}]") }
										}
						)
				}
				NativeProtocolMode.Usb      -> {
						val usbConnection = this@sendCommands.usbConnection

						emitAll(
								flow<LoadState<NativeProtocolResponse.General>> {
										emit(LoadState.Loading)

										// The USB path uses the same locking on the USB
										// connection's own mutex, so two USB calls never overlap.
										val response = usbConnection.mutex.withLock {
												// connectionTimeout bounds the lookup of the MANAGER
												// device. A null device is logged and raised as
												// SerialDeviceNotConnectedException, which ends,
												// after any retries, as a SerialDeviceNotConnected
												// failure.
												val serialDevice = withTimeout(NativeProtocolClientUtils.connectionTimeout) {
														usbConnection.serialDeviceProvider.getSerialDevice(UsbDeviceType.MANAGER) ?: run {
																usbConnection.logger.log(SerialDeviceNullProvider)
																throw SerialDeviceNotConnectedException
														}
												}
												usbConnection.logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]") }

												// The first command that yields a response decides the result
												val responseCode = commands.firstNotNullOfOrNull { command ->
														val bytes = NativeProtocolClientUtils.encodeCommand(command)
														// FtClose and FtCardStart use the extended read timeout
														val timeout = if (command == NativeProtocolCommand.FtClose.command || command == NativeProtocolCommand.FtCardStart.command) {
																EXTENDED_USB_RESPONSE_TIMEOUT
														} else {
																DEFAULT_USB_RESPONSE_TIMEOUT
														}
														val result = UsbSerialDeviceUtils.writeAndRead(serialDevice, bytes, timeout)
														// The reply bytes are decoded as windows-1250 into a
														// string. resolveResponse then chooses the result
														// the same way as in the TCP/IP branch.
														NativeProtocolClientUtils.resolveResponse(String(result, Charset.forName("windows-1250")), commands, command)
												} ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

												NativeProtocolClientUtils.parseResponse(responseCode, false) as NativeProtocolResponse.General
										}

										val success = LoadState.Success(response)
										NativeProtocolClientUtils.logger.log { LogEvent.MessageEvent.WarningMessageEvent("Success response: ${success.data}") }
										// This branch has no onEach, so its failures are logged
										// only by the warning inside catchErrorPredicate.
										emit(success)
								}.flowOn(usbConnection.dispatcher)
										.retryWhen(retryWhenPredicate)
										.catch(catchErrorPredicate)
						)
				}
		}
}
