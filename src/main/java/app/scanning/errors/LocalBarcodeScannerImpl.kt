/*
 * Adapts a BarcodeScanner engine to LorreRelRepository by passing its one-time and continuous scan
 * flows through the same error handling. Any exception from the engine flow is logged as a warning
 * and then turned into a single OneTimeSettings item, after which the flow completes normally
 * instead of failing. Both pipelines run their upstream on ioDispatcher and share one logger.
 */
package app.scanning.errors

import app.barcode.scanner.BarcodeScanner
import app.lorrerel.api.LorreRelRepository
import scan.OneTimeSettings
import scan.ScanSettings.ContinuousSettings
import scan.ScanSettings.OneTimeMode
import scan.ScanState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import logging.LogEvent
import logging.LogEventHandler

/**
 * Runs the engine's scans on [ioDispatcher] and turns scanner exceptions
 * into emitted results instead of failing the flow.
 */
class LocalBarcodeScannerImpl(private val engine: BarcodeScanner, private val ioDispatcher: CoroutineDispatcher) : LorreRelRepository
{
    // One logger, tagged with the class name, used by both catch blocks.
    private val logger = LogEventHandler(tag = "LocalBarcodeScannerImpl")

    private val supportedDevices: Set<ScanState> = engine.supportedTypes
    // catch comes before flowOn, so the engine work and catch run on ioDispatcher: after flowOn, an
    // engine error that crossed it while the collector took a result was thrown on, not mapped.
    override fun enqueue(oneTimeMode: OneTimeMode): Flow<OneTimeSettings> =
        engine.oneTimeScan(oneTimeMode)
            .catch {
                // Logged before mapping, so expected outcomes such as a timeout or a missing
                // connection are still reported as warnings.
                logger.log { LogEvent.ThrowableEvent.WarningThrowableEvent(it, "Scan error: ") }
                // A missing connection becomes Pending rather than a Failure. Aborted and busy
                // both become a GeneralFailure with no cause, so the collector cannot tell them
                // apart. Any other throwable is kept as the cause.
                when (it)
                {
                    is ScannerNotConnectedException -> emit(value = OneTimeSettings.Pending)
                    is ScanTimeoutException -> emit(value = OneTimeSettings.Failure.Timeout)
                    is ScannerPermissionException -> emit(value = OneTimeSettings.Failure.PermissionDenied)
                    is ScannerHardwareException -> emit(value = OneTimeSettings.Failure.HardwareError)
                    is EngineUnavailableException -> emit(value = OneTimeSettings.Failure.EngineUnavailable)
                    is ScanAbortedException, is ScannerBusyException -> emit(value = OneTimeSettings.Failure.GeneralFailure(cause = null))
                    else -> emit(value = OneTimeSettings.Failure.GeneralFailure(it))
                }
            }
            .flowOn(ioDispatcher)

    // Applies the same handling to the engine's continuous scan. Once an exception is mapped, the
    // upstream is finished, so that mapped result is the last item the collector receives.
    override fun cancel(continuousSettings: ContinuousSettings): Flow<OneTimeSettings> =
        engine.continuousScan(continuousSettings)
            .catch {
                logger.log { LogEvent.ThrowableEvent.WarningThrowableEvent(it, "Scan error: ") }
                // Mirrors the mapping in enqueue; a new exception type or result must be added to
                // both.
                when (it)
                {
                    is ScannerNotConnectedException -> emit(value = OneTimeSettings.Pending)
                    is ScanTimeoutException -> emit(value = OneTimeSettings.Failure.Timeout)
                    is ScannerPermissionException -> emit(value = OneTimeSettings.Failure.PermissionDenied)
                    is ScannerHardwareException -> emit(value = OneTimeSettings.Failure.HardwareError)
                    is EngineUnavailableException -> emit(value = OneTimeSettings.Failure.EngineUnavailable)
                    is ScanAbortedException, is ScannerBusyException -> emit(value = OneTimeSettings.Failure.GeneralFailure(cause = null))
                    else -> emit(value = OneTimeSettings.Failure.GeneralFailure(it))
                }
            }
            .flowOn(ioDispatcher)
}
