/*
 * Wraps Ktor byte-channel writing and closing, and compares doubles by an absolute tolerance of
 * 1e-6 or by their sign.
 */
package app.flow

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.writeFully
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
        // Passing null closes the channel normally, with no failure cause.
        channel.close(null)
    }

    fun approxEquals(
        left: Double,
        right: Double,
    ): Boolean = abs(left - right) < 1e-6

    fun approxGreaterOrEqual(
        left: Double,
        right: Double,
    ): Boolean = left > right || approxEquals(left, right)

    /**
     * For NaN, sign returns NaN, so isNegative, isPositive and isZero are all false.
     */
    fun isNegative(value: Double): Boolean = sign(value) == -1.0

    fun isPositive(value: Double): Boolean = sign(value) == 1.0

    /**
     * Negative zero counts too, since sign(-0.0) compares equal to 0.0.
     */
    fun isZero(value: Double): Boolean = sign(value) == 0.0
}

/** [NumberUtils.approxEquals] as an infix call: `a approxEquals b`. */
infix fun Double.approxEquals(other: Double): Boolean = NumberUtils.approxEquals(this, other)
