/*
 * Reads one weight from the scale on serial device /dev/ttyHS1 and returns it from a suspending
 * call. The mutex lets only one read run at a time. Inside it, the callback-based AclasScale is
 * wrapped in a cancellable coroutine that resumes with the first data, error or exception. Each of
 * these paths, and cancellation too, closes the scale.
 */
package weighing

import aclasdriver.AclasScale
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import logging.LogEvent
import weighing.ReadTelpoWeighingScaleUseCase.WeightResult

internal suspend fun ReadTelpoWeighingScaleUseCase.readWeight() = mutex.withLock {
    suspendCancellableCoroutine<WeightResult> { continuation ->
        // Set once the scale is created, so the listener and the error path can close it
        var scale: AclasScale? = null
        // A cancellation that arrives before the scale is assigned finds null and closes nothing.
        continuation.invokeOnCancellation { scale?.let { closeScale(it) } }
        try {

            val scaleHandle = AclasScale(

                File("/dev/ttyHS1"),

                0,

                object : AclasScale.AclasScaleListener {
                    override fun OnDataReceive(data: AclasScale.St_Data) {
                        // A continuation may be resumed only once, so a late callback after a
                        // result or a cancellation only closes the scale.
                        if (continuation.isActive) {
                            // Status -1 gives TelpoError and 0 gives TelpoEmpty. Any other status
                            // gives the reading, so status 1 with weight 0.25f yields
                            // Success(0.25).
                            val result = when {
                                data.m_iStatus == -1 -> TelpoError
                                data.m_iStatus == 0 -> TelpoEmpty
                                else -> WeightResult.Success(data.m_fWeight.toDouble())
                            }
                            // The scale is closed before resuming, so it is released by the time
                            // the caller sees the result.
                            scale?.let { closeScale(it) }
                            continuation.resume(result)
                        } else {
                            scale?.let { closeScale(it) }
                        }
                    }

                    override fun OnReadTare(fTare: Float, isPreSet: Boolean) {}

                    override fun OnError(error: Int) {
                        logger {
                            LogEvent.ThrowableEvent.WarningThrowableEvent(
                                "Measure weight error: $error",
                                null
                            )
                        }
                        // Error -2 maps to NoResponse and every other code to TelpoError. It
                        // resumes only while no result has been delivered yet.
                        if (continuation.isActive) continuation.resume(
                            when (error) {
                                -2 -> NoResponse
                                else -> TelpoError
                            }
                        )
                        scale?.let { closeScale(it) }
                    }
                }

            )

            scaleHandle.apply {

                bLogFlag = true

                // The scale is assigned before open and StartRead, so a callback or exception
                // raised during them can still close it.
                scale = this

                open()

                StartRead()

            }

        } catch (e: Exception) {
            logger { LogEvent.ThrowableEvent.WarningThrowableEvent("Measure weight error: ${e.message}", null) }
            // An exception from constructing, opening or starting the scale ends the read as
            // TelpoError.
            if (continuation.isActive) continuation.resume(TelpoError)
            scale?.let { closeScale(it) }
        }

    }

}
