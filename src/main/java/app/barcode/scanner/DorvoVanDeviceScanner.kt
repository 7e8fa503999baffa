/*
 * Wraps the DorvoVan device engine scanner as flows of OneTimeSettings, one flow for a single scan
 * and one for continuous scanning. Both paths emit Scanning, then suspend in initScanner until
 * ScannerInitListener reports the init result, and only then call startScan. A one-time scan turns
 * a single ScanResultHandler callback into a suspended String. A continuous scan turns repeated
 * listener callbacks into an inner callbackFlow, whose codes ContinuousScanCollector forwards as
 * Success. Result codes other than 0 end the flow with an exception from app.scanning.errors, and
 * closing the continuous flow stops the scanner.
 */
package app.barcode.scanner

import android.content.Context
import app.device3.DeviceTypeDetector
import app.scanning.errors.EngineUnavailableException
import app.scanning.errors.ScanAbortedException
import app.scanning.errors.ScanTimeoutException
import app.scanning.errors.ScannerBusyException
import app.scanning.errors.ScannerNotConnectedException
import app.scanning.errors.ScannerPermissionException
import com.dorvovan.oaf.apiv3.APIProxy
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener
import com.dorvovan.oaf.apiv3.device.scanner.Scanner
import com.dorvovan.oaf.apiv3.device.scanner.ScannerCfgEntity
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import scan.OneTimeSettings
import scan.OneTimeSettings.Scanning
import scan.OneTimeSettings.Success
import scan.ScanSettings
import scan.ScanState
import scan.ScannerType

class DorvoVanDeviceScanner(private val context: Context) : BarcodeScanner {

    override val supportedTypes = setOf(ScanState.Running, ScanState.Stopped)

    override fun oneTimeScan(
        mode: ScanSettings.OneTimeMode
    ): Flow<OneTimeSettings> = flow {
        emit(Scanning)
        // Bulk mode is off here, so no scan interval is configured for a one-time scan.
        val scanner = initScanner(mode, false)
        // suspendCoroutine resumes only once, from ScanResultHandler, which stops the scanner
        // before it resumes.
        val code = suspendCoroutine<String> {
            val resultHandler =
                ScanResultHandler(continuation = it, scanner = scanner)
            // Duration.toInt truncates toward zero, so a timeout of 1.5 s is passed as 1 and 800
            // ms is passed as 0.
            scanner.startScan(
                mode.timeout.toInt(DurationUnit.SECONDS), resultHandler
            )
        }
        emit(Success(code))
    }

    override fun continuousScan(
        settings: ScanSettings.ContinuousSettings
    ): Flow<OneTimeSettings> = channelFlow {
        // trySend does not suspend, so Scanning is queued before the possibly long engine
        // initialisation starts.
        trySend(Scanning)
        val scanner = initScanner(settings, true)
        // The inner callbackFlow is collected inside this channelFlow, so any exception that ends
        // it also ends the outer flow.
        callbackFlow<String> {
            val listener = object : OnScannerListener {
                override fun onInitResult(code: Int) = Unit

                override fun onScannerResult(
                    code: Int,
                    result: String?
                ) {
                    when (code) {
                        // Code 0 with a null result is ignored, and scanning continues.
                        0 -> result?.let {
                            // The listener is a plain callback, so it uses the non-suspending
                            // trySend, whose failure result is not checked.
                            trySend(it)
                        }

                        -3 -> {
                            // Cancelling the producer scope ends the awaitClose suspension, which
                            // then runs stopScan.
                            cancel(ScanTimeoutException)
                        }

                        -2 -> {
                            cancel(ScannerPermissionException)
                        }

                        -1 -> {
                            cancel(ScanAbortedException)
                        }

                        -2001 -> {
                            // This code closes the channel with a cause rather than cancelling it,
                            // so collect rethrows ScannerNotConnectedException after the queued
                            // codes are delivered.
                            channel.close(ScannerNotConnectedException)
                        }

                        else -> cancel(ScannerBusyException)
                    }
                }
            }
            scanner.startScan(
                settings.timeout.toInt(DurationUnit.SECONDS), listener
            )

            // Keeps the producer alive until the channel is closed or cancelled, including when
            // the outer collector stops, and stops the scanner on every such path.
            awaitClose { scanner.stopScan() }
        }.collect(ContinuousScanCollector(this))
    }

    /**
     * Resolves to the engine's Scanner only after initialisation succeeds; a missing engine or
     * scanner fails at once with EngineUnavailableException carrying the device name.
     */
    private suspend fun initScanner(
        settings: ScanSettings, bulkMode: Boolean
    ) = suspendCoroutine<Scanner> { coroutine ->
        val scanner = APIProxy.getDeviceEngine(context)?.scanner
        if (scanner == null) {
            val deviceType = DeviceTypeDetector.deviceName()
            coroutine.resumeWithException(
                EngineUnavailableException(deviceType)
            )
        } else {
            val cfg =
                ScannerCfgEntity().apply {
                    this.isBulkMode = bulkMode
                    // Only FRONT_CAMERA selects the front CCD; BACK_CAMERA leaves it false.
                    this.isUsedFrontCcd = (settings.scannerType == ScannerType.FRONT_CAMERA)
                    if (settings is ScanSettings.ContinuousSettings) {
                        // The interval is set in whole milliseconds, so 250 ms becomes 250;
                        // one-time settings leave the config default in place.
                        this.interval = settings.scanCodeInterval.toInt(
                            DurationUnit.MILLISECONDS
                        )
                    }
                }

            // ScannerInitListener later resumes the coroutine with this same scanner instance or
            // with an exception.
            scanner.initScanner(cfg, ScannerInitListener(coroutine, scanner))
        }
    }

    /**
     * send suspends when the outer channel is full, so the inner flow waits until the consumer
     * catches up.
     */
    private class ContinuousScanCollector(
        private val producer: ProducerScope<OneTimeSettings>
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            producer.send(Success(value))
        }
    }
}
