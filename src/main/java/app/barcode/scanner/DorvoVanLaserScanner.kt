/*
 * Drives a serial-port laser scanner through the Ddi native calls and reports the results as flows
 * of scan states. Both scan entry points initialise the system and then rely on readScanResult,
 * which opens COM 1, sends the start command, waits for a fixed header and reads the payload bytes
 * as text. The shared scanning flag ties them together: readScanResult raises it on every call,
 * closeScanner lowers it, and the polling loops treat a lowered flag as the scanner having been
 * stopped. One-shot scans retry reads until a timeout and then resume a suspended coroutine, while
 * continuous scans forward each non-empty read to a channel until the timeout.
 */
package app.barcode.scanner

import android.util.Log
import scan.OneTimeSettings
import scan.ScanSettings.ContinuousSettings
import scan.ScanSettings.OneTimeMode
import scan.ScanState
import app.scanning.errors.ScanTimeoutException
import app.scanning.errors.ScannerNotConnectedException
import com.xinguodu.ddiinterface.Ddi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler
import dorvovan.DdiScanner

class DorvoVanLaserScanner : BarcodeScanner {
    /**
     * Both scan flows check this at start, so a call made while it is true returns a flow that
     * ends with no emissions.
     */
    private var scanning: Boolean = false

    private val logger by lazy { LogEventHandler("DorvoVanDeviceLaserScanner") }

    override fun oneTimeScan(settings: OneTimeMode): Flow<OneTimeSettings> {
        return flow {
            if(scanning) {
                return@flow // don't allow scanning if we're already scanning
            }

            emit(OneTimeSettings.Scanning)

            Ddi.ddi_ddi_sys_init()
            // Resets the port and the scanner module before reading; this also lowers scanning,
            // which readScanResult raises again.
            closeScanner()
            // Taken after the reset, so the timeout measures only the reading phase.
            val scanStartTime = System.currentTimeMillis()

            // read result or throw exception otherwise
            val result = suspendCoroutine<String> { continuation ->
                waitForScan(scanStartTime, settings.timeout, continuation)
            }

            // closed before the result goes out: a collector that stops on it (or was cancelled) ends the flow at emit
            closeScanner()

            // Reached only when waitForScan resumed with a value; a timeout or a disconnect is
            // rethrown by suspendCoroutine, which ends the flow with that error before the
            // closeScanner above.
            emit(OneTimeSettings.Success(result))
        }
    }

    override fun continuousScan(settings: ContinuousSettings): Flow<OneTimeSettings> {
        return channelFlow {
            if(scanning) {
                return@channelFlow // don't allow scanning if we're already scanning
            }

            this.trySend(OneTimeSettings.Scanning)

            Ddi.ddi_ddi_sys_init()

            // scanCodes always ends by closing its channel with an exception, so collect rethrows
            // that cause and this flow fails with it after the last Success.
            scanCodes(settings.timeout).collect { data -> this.send(OneTimeSettings.Success(data)) }
        }
    }

    private fun scanCodes(timeout: Duration): Flow<String> {
        return channelFlow {
            val scanStartTime = System.currentTimeMillis()
            // need to break out of the loop when the overall scanning timeout is exceeded
            while (System.currentTimeMillis() - scanStartTime < timeout.toLong(DurationUnit.MILLISECONDS)) {
                val result = readScanResult()
                // An empty read while scanning is still true retries at once with no pause; once
                // scanning is false, control falls through to the pause and the stop check below.
                if (result.isNullOrEmpty()) {
                    // no result yet - keep looking for a result until the timeout
                    if (scanning) {
                        continue
                    }
                } else {
                    // trySend never suspends; if the channel buffer is full, the code is dropped.
                    this.trySend(result)
                }
                // Pauses one second after each delivered code before the next read.
                sleepQuietly(1000L)
                if (!scanning) {
                    // the scanner was stopped externally
                    channel.close(ScannerNotConnectedException)
                    break
                }
            }
            // Closing a channel that is already closed has no effect, so after the break the
            // not-connected cause stands; otherwise the loop ended on timeout.
            channel.close(ScanTimeoutException)
            closeScanner()
        }
    }

    /**
     * This function simply waits for a result or an error.
     */
    private fun waitForScan(startTime: Long, timeout: Duration, continuation: Continuation<String>) {
        // Each call runs one complete readScanResult, up to 60 read passes, before it decides
        // whether to retry.
        val result = readScanResult()
        if(result.isNullOrEmpty()) {
            // readScanResult raises scanning on entry, so it is false here only if closeScanner
            // ran during the read.
            if (!scanning) {
                // the scanner was stopped externally
                continuation.resumeWithException(ScannerNotConnectedException)
            } else if (System.currentTimeMillis() - startTime < timeout.toLong(DurationUnit.MILLISECONDS)) {
                // Recurses with the original start time, so the timeout counts from the first
                // attempt.
                waitForScan(startTime, timeout, continuation)
            } else {
                continuation.resumeWithException(ScanTimeoutException)
                // The exception resumes first, so oneTimeScan's own closing call is skipped and
                // this one resets the hardware.
                closeScanner()
            }
        } else {
            continuation.resume(result)
        }
    }

    /**
     * Don't need to worry about the [InterruptedException]
     */
    private fun sleepQuietly(millis: Long) {
        // An interrupt is logged and swallowed, so the sleep ends early and the caller carries on
        // with the interrupt status cleared.
        try {
            Thread.sleep(millis)
        } catch (ex: InterruptedException) {
            logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(ex, "Failed to sleep thread.") }
        }
    }

    /**
     * Returns the trimmed text of one scan, or null if the port never opened or no payload arrived
     * before the passes ran out or scanning was lowered.
     */
    private fun readScanResult(): String? {
        var buffer = ByteArray(1024)
        val header = ByteArray(17)
        var loop = 0
        var buff_len: Int
        var rs: String? = null
        // Only closeScanner lowers this again, which ends the read loop below after its current
        // pass.
        scanning = true
        var comNo = 1

        fun clearCom(){
            Ddi.ddi_com_clear(comNo);
        }

        // 打开串口
        do {
            val ret: Int = Ddi.ddi_com_open_sub(
                comNo,  //串口序号
                9600,  //波特率
                8,  //DATABIT
                0,  //VERIFY
                1 //stopbit
            )
            // A non-negative return means the port opened; there are up to 11 attempts, with loop
            // from 0 to 10, 50 ms apart.
            if (ret >= 0) {
                break
            }
            sleepQuietly(50)
        } while (++loop <= 10)
        // loop exceeds 10 only after the eleventh failure; a success on that last attempt breaks
        // with loop at 10 and goes on.
        if (loop > 10) {
            return null
        }

        clearCom()
        loop = 0
        // once the header has been received, only the payload is read on later passes
        var headerFound = false
        do {
            // Caps the loop at 60 passes, each sleeping at least 50 ms.
            if (++loop > 60) {
                break
            }
            if (!headerFound) {
                // Sends the start command on passes 1, 5, 9 and so on up to 37, so every fourth
                // pass and ten times at most, until the header is seen.
                if (loop == 1 || loop == 5 || loop == 9 || loop == 13 || loop == 17 || loop == 21 || loop == 25 || loop == 29 || loop == 33 || loop == 37) {
                    Ddi.ddi_com_write(comNo, START_COMMAND, 16);
                }
                sleepQuietly(50);
                buff_len = Ddi.ddi_com_read(comNo, header, header.size);
                // The header counts only when exactly 17 bytes arrive and all of them match
                // EXPECTED_HEADER.
                headerFound = buff_len == 17 && header.contentEquals(EXPECTED_HEADER)
            }
            if (headerFound) {
                var buff2_len = 0;
                sleepQuietly(50);
                // Collects the payload into 2048 bytes (1024 shl 1) at most.
                val buff2 = ByteArray(1024 shl 1)
                do {
                    // Each read asks for no more than the space left; after 1500 bytes it requests
                    // min(1024, 548) = 548, so the copy stays inside buff2.
                    buff_len = Ddi.ddi_com_read(comNo, buffer, minOf(buffer.size, buff2.size - buff2_len))
                    if (buff_len > 0) {
                        System.arraycopy(buffer, 0, buff2, buff2_len, buff_len)
                        buff2_len += buff_len
                        sleepQuietly(70)
                    } else {
                        // A read of zero or fewer bytes ends the payload; the 70 ms pause above
                        // lets more bytes arrive between reads.
                        break;
                    }
                } while (buff2_len < buff2.size)
                // When the header came but no payload did, headerFound stays true and the next
                // pass retries only the payload read.
                if (buff2_len > 0) {
                    val temp = ByteArray(buff2_len)
                    System.arraycopy(buff2, 0, temp, 0, buff2_len)
                    rs = String(temp, Charsets.UTF_8)
                    if (rs != "") {
                        // The beep sounds only for a non-empty decoded result.
                        Ddi.ddi_sys_set_beep(200)
                    }
                    break
                }
            }
        } while (scanning)
        // Runs on every exit once the port is open: a result, the passes running out or scanning
        // lowered. The read that follows drains the port before it closes.
        Ddi.ddi_com_write(comNo, STOP_COMMAND, 15)
        Ddi.ddi_com_read(comNo, buffer, buffer.size)
        //关闭串口
        Ddi.ddi_com_close(comNo)
        return rs?.trim()
    }

    /**
     * Lowers scanning first, so a running read loop stops after its current pass. A return of 1
     * from the general interface triggers reset and flush, any other value is logged as an error,
     * and a non-zero value also logs the code and the output length. Whatever the outcome, COM 1,
     * the port readScanResult uses, is then closed and the scanner flushed and reset.
     */
    private fun closeScanner() {
        scanning = false

        val scannerState = DdiScanner.state
        val input = ByteArray(100)
        val inputLength = IntArray(1)
        val output = ByteArray(100)
        val outputLength = IntArray(1)
        input[0] = 6.toByte()
        val ddiGeneralInterface = Ddi.ddi_general_interface(3, 1, input, inputLength, output, outputLength)
        if (ddiGeneralInterface != 0) {
            Log.e(
                "GeneralDdi",
                Integer.toHexString(3) + " cmd err,ret = " + ddiGeneralInterface + "" + outputLength[0]
            )
        }
        if (ddiGeneralInterface == 1) {
            DdiScanner.reset()
            DdiScanner.flush()
            Log.d("GeneralDdi", "scanner close")
        } else {
            Log.e("GeneralDdi", "scanner close error")
        }
        Ddi.ddi_com_close(1)
        DdiScanner.flush()
        DdiScanner.reset()
    }

    override val supportedTypes: Set<ScanState> = setOf(ScanState.Running, ScanState.Stopped)

    companion object {
        private val STOP_COMMAND = byteArrayOf()

        private val START_COMMAND = byteArrayOf()

        private val EXPECTED_HEADER = byteArrayOf()

        private val defaultHwcInfo = arrayOf("", "")

        // Queries hardware info under hwc_SCANNER into 128 bytes and builds a string of one char
        // per byte up to the first zero byte. The lazy value is true only when that string appears
        // in defaultHwcInfo; a negative status yields null, which that string array never
        // contains.
        private val hwcInfoLazy = lazy {
            val requestName = "hwc_SCANNER".toByteArray(Charsets.UTF_8)
            val gainBuf = ByteArray(128)
            val attBuf = ByteArray(128)
            gainBuf.fill(0)
            attBuf.fill(0)
            val requestStatus = Ddi.ddi_get_hwc_info(requestName, requestName.size, gainBuf)

            val hardwareId: String? = when {
                requestStatus >= 0 -> {
                    buildString {
                        for (i in 0..127) {
                            val abyte = gainBuf[i]
                            if (abyte == 0.toByte()) {
                                break
                            }
                            append(abyte.toInt().toChar())
                        }
                    }
                }
                else -> null
            }

            return@lazy hardwareId in defaultHwcInfo
        }
    }
}
