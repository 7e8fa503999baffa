/*
 * Reads one averaged weight from a Telpo scale through the Aclas driver and turns its callback API
 * into a single suspending call. invoke takes a mutex, opens the port and the scale, then suspends
 * until onReceived or onError resumes it. Every path that resumes or cancels the call closes the
 * scale first. A timeout wraps the whole wait, and if it expires the result is NoResponse.
 */
package weighing

import aclasdriver.AclasAPIStatus
import aclasdriver.AclasScale
import aclasdriver.BasicCallback
import aclasdriver.WeightDecoderFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogEventHandler

@OptIn(ExperimentalStdlibApi::class)
class ReadTelpoWeighingScaleUseCase {

    sealed interface WeightResult {
        data class Success(val weight: Double? = null) : WeightResult
    }

    internal val logger by lazy { LogEventHandler("ReadTelpoWeighingScaleUseCase") }
    /**
     * Shared by every invoke on this instance, so only one read uses the scale at a time.
     */
    internal val mutex = Mutex()

    /**
     * Logs and swallows any exception from close, so closing never throws into the callbacks or
     * the cancellation handler that call it.
     */
    internal fun closeScale(device: AclasScale) {
        try {
            device.close()
        } catch (e: Exception) {
            logger.invoke(StopReadErrorLog(e))
        }
    }

    suspend operator fun invoke(): WeightResult {
        // TIMEOUT also covers waiting for the mutex, so a read queued behind another one can time
        // out without opening the scale.
        return withTimeoutOrNull(TIMEOUT) {
            mutex.withLock {
                suspendCancellableCoroutine { continuation ->
                    var result: WeightResult = NoResponse
                    // lateinit lets the callback object passed to the constructor refer to the
                    // scale it is attached to.
                    lateinit var scale: AclasScale
                    scale = AclasScale(object : BasicCallback() {
                        override fun onReceived(status: Int, byte: ByteArray?) {
                            // Only READY_AVERAGE_WEIGHT is decoded; any other status still resumes
                            // the call, with Success(null).
                            result = when (status) {
                                AclasAPIStatus.READY_AVERAGE_WEIGHT -> {
                                    logger.invoke(WeightReadLog(byte.contentToString()))
                                    try {
                                        appendData(byte?.toHexString())
                                        val decoder =
                                            WeightDecoderFactory.getDecoder(deviceType = TELPO)
                                        // A null decoder yields Success(null), and any exception
                                        // while decoding is caught below with the same result.
                                        WeightResult.Success(decoder?.decodeReceivedBytes(byte))
                                    } catch (e: Exception) {
                                        WeightResult.Success(null)
                                    }
                                }

                                else -> {
                                    WeightResult.Success(null)
                                }
                            }

                            // Once the call is resumed or cancelled, isActive is false, so later
                            // callbacks neither close the scale again nor resume twice.
                            if (continuation.isActive) {
                                closeScale(scale)
                                continuation.resume(result)
                            }
                        }

                        override fun onError(errMsg: String?) {
                            if (continuation.isActive) {
                                closeScale(scale)
                                continuation.resume(
                                    WeightResult.Success(null),
                                )
                            }
                        }
                    })
                    // Closes the scale when the timeout or the caller cancels before any callback
                    // arrives.
                    continuation.invokeOnCancellation {
                        closeScale(scale)
                    }
                    scale.openPort(null)
                    logger.invoke(StartReadLog)
                    scale.run {
                        try {
                            // A failure here is only logged; the call then waits for a callback or
                            // for the timeout.
                            openScale()
                        } catch (e: Exception) {
                            logger.invoke(StartReadErrorLog(e))
                        }
                    }
                }
            }
        }?:NoResponse
    }
}

/** The scale is busy with another read. */
data object TelpoBusy : ReadTelpoWeighingScaleUseCase.WeightResult

/** Nothing lies on the scale. */
data object TelpoEmpty : ReadTelpoWeighingScaleUseCase.WeightResult

/** The scale reported an error. */
data object TelpoError : ReadTelpoWeighingScaleUseCase.WeightResult
