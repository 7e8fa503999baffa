package app.flow

import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.Continuation
import kotlin.math.abs
import kotlin.math.sign

object NumberUtils {
    suspend fun writeFully(
        channel: ByteWriteChannel,
        bytes: ByteArray,
    ) {
        channel.writeFully(bytes, 0, bytes.size)
    }

    fun closeChannel(channel: ByteWriteChannel) {
        channel.close(null)
    }

    /**
     * The tolerance is absolute, not relative to magnitude. NaN is never equal to anything, even
     * itself.
     */
    fun approxEquals(
        left: Double,
        right: Double,
    ): Boolean = abs(left - right) < 1e-6

    /**
     * Near misses count: 0.9999995 is treated as greater than or equal to 1.0.
     */
    fun approxGreaterOrEqual(
        left: Double,
        right: Double,
    ): Boolean = left > right || approxEquals(left, right)

    // Claims a reusable cancellable continuation from a dispatched continuation, or creates a new one.
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreateCancellableContinuation(delegate: Continuation<T>): ea.i_2<T> {
        // Any other delegate always gets a fresh instance built with 1 rather than 2.
        if (delegate !is ja.i_2<*>) {
            return ea.i_2<T>(1, delegate)
        }
        var reusable: ea.i_2<T>? = null
        claim@ while (true) {
            val updater = ja.i_2.x
            val state = updater.get(delegate)
            val claimed = ja.j_2.b
            // With no state, the field is marked claimed and nothing is reused, so a new instance
            // is created at the end.
            if (state == null) {
                updater.set(delegate, claimed)
                reusable = null
                break
            }
            if (state is ea.i_2<*>) {
                do {
                    // The CAS is retried only while the field still holds the same instance.
                    // Otherwise the outer loop re-reads the state.
                    if (updater.compareAndSet(delegate, state, claimed)) {
                        reusable = state as ea.i_2<T>
                        break@claim
                    }
                } while (updater.get(delegate) === state)
                continue
            }
            // Another claim is in progress: spin until it settles.
            if (state !== claimed && state !is Throwable) {
                throw IllegalStateException("Inconsistent state $state")
            }
        }
        val claimedContinuation = reusable
        if (claimedContinuation != null) {
            val stateUpdater = ea.i_2.r
            val state = stateUpdater.get(claimedContinuation)
            var result: ea.i_2<T>? = null
            // This branch calls m() and leaves result null, so a new instance is returned.
            if (state is ea.r_2 && state.d != null) {
                claimedContinuation.m()
            } else {
                // Reset the decision state and mark the continuation active again for reuse.
                ea.i_2.i.set(claimedContinuation, 536870911)
                stateUpdater.set(claimedContinuation, ea.b_2.a)
                result = claimedContinuation
            }
            if (result != null) {
                return result
            }
        }
        return ea.i_2<T>(2, delegate)
    }

    /**
     * sign(-0.0) is -0.0, which equals 0.0, so isZero(-0.0) is true. NaN makes all three false.
     */
    fun isNegative(value: Double): Boolean = sign(value) == -1.0

    fun isPositive(value: Double): Boolean = sign(value) == 1.0

    fun isZero(value: Double): Boolean = sign(value) == 0.0
}
