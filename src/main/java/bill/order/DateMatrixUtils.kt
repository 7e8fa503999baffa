/*
 * Holds unrelated static helpers: turning a kotlinx LocalDateTime into a java.time ZonedDateTime,
 * comparing int arrays, inverting a 4x4 float matrix through 2x2 minors, and updating a Compose
 * node only when a remembered value changes. They share no state, so they can be called in any
 * order.
 */
package bill.order

import androidx.compose.runtime.Composer
import java.time.DateTimeException
import java.time.ZonedDateTime
import kotlinx.datetime.DateTimeArithmeticException
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toJavaZoneId

object DateMatrixUtils {
    @JvmStatic
    fun LocalDateTime.toZonedDateTime(zone: TimeZone): ZonedDateTime {
        return try {
            // A DateTimeException from the zone conversion is rethrown wrapped in
            // DateTimeArithmeticException, the original as its cause argument.
            toJavaLocalDateTime().atZone(zone.toJavaZoneId())
        } catch (e: DateTimeException) {
            throw DateTimeArithmeticException(e)
        }
    }

    /**
     * Differing sizes return false at once; otherwise every index is checked with no early exit,
     * so [1,2] against [1,3] gives false.
     */
    @JvmStatic
    fun arraysEqual(a: IntArray, b: IntArray): Boolean {
        if (a.size != b.size) return false
        var equal = true
        repeat(a.size) { i ->
            equal = equal and (a[i] == b[i])
        }
        return equal
    }

    /**
     * Writes the inverse of the 4x4 matrix in [src] to [dst]; returns false when the matrix is singular.
     */
    @JvmStatic
    fun invertMatrix(src: FloatArray, dst: FloatArray): Boolean {
        // Every source entry is copied to a local before any write, so dst may be the same array
        // as src; both need at least 16 entries, with src[4r+c] read as a_rc.
        val a00 = src[0]
        val a01 = src[1]
        val a02 = src[2]
        val a03 = src[3]
        val a10 = src[4]
        val a11 = src[5]
        val a12 = src[6]
        val a13 = src[7]
        val a20 = src[8]
        val a21 = src[9]
        val a22 = src[10]
        val a23 = src[11]
        val a30 = src[12]
        val a31 = src[13]
        val a32 = src[14]
        val a33 = src[15]

        // b0 to b5 are the 2x2 minors of the first two rows and b6 to b11 those of the last two;
        // they serve both the determinant and every cofactor.
        val b0 = a00 * a11 - a01 * a10
        val b1 = a00 * a12 - a02 * a10
        val b2 = a00 * a13 - a03 * a10
        val b3 = a01 * a12 - a02 * a11
        val b4 = a01 * a13 - a03 * a11
        val b5 = a02 * a13 - a03 * a12
        val b6 = a20 * a31 - a21 * a30
        val b7 = a20 * a32 - a22 * a30
        val b8 = a20 * a33 - a23 * a30
        val b9 = a21 * a32 - a22 * a31
        val b10 = a21 * a33 - a23 * a31
        val b11 = a22 * a33 - a23 * a32

        val determinant = b0 * b11 - b1 * b10 + b2 * b9 + b3 * b8 - b4 * b7 + b5 * b6
        // Only an exact zero is rejected, and dst is left untouched then. For the identity, b0 =
        // b11 = 1 and the other minors are 0, so the determinant is 1.
        if (determinant == 0f) return false

        val invDet = 1.0f / determinant

        // Each entry is a cofactor times invDet; for the identity dst[0] = a11 * b11 * 1 = 1.
        dst[0] = (a11 * b11 - a12 * b10 + a13 * b9) * invDet
        dst[1] = (-a01 * b11 + a02 * b10 - a03 * b9) * invDet
        dst[2] = (a31 * b5 - a32 * b4 + a33 * b3) * invDet
        dst[3] = (-a21 * b5 + a22 * b4 - a23 * b3) * invDet

        dst[4] = (-a10 * b11 + a12 * b8 - a13 * b7) * invDet
        dst[5] = (a00 * b11 - a02 * b8 + a03 * b7) * invDet
        dst[6] = (-a30 * b5 + a32 * b2 - a33 * b1) * invDet
        dst[7] = (a20 * b5 - a22 * b2 + a23 * b1) * invDet

        dst[8] = (a10 * b10 - a11 * b8 + a13 * b6) * invDet
        dst[9] = (-a00 * b10 + a01 * b8 - a03 * b6) * invDet
        dst[10] = (a30 * b4 - a31 * b2 + a33 * b0) * invDet
        dst[11] = (-a20 * b4 + a21 * b2 - a23 * b0) * invDet

        dst[12] = (-a10 * b9 + a11 * b7 - a12 * b6) * invDet
        dst[13] = (a00 * b9 - a01 * b7 + a02 * b6) * invDet
        dst[14] = (-a30 * b3 + a31 * b1 - a32 * b0) * invDet
        dst[15] = (a20 * b3 - a21 * b1 + a22 * b0) * invDet

        return true
    }

    /**
     * Stores [value] in [composer] and applies [block] with it when the composer is inserting
     * or the remembered value differs from [value].
     */
    @JvmStatic
    fun <N, T> setIfChanged(
        block: N.(T) -> Unit,
        composer: Composer,
        value: T,
    ) {
        // On first composition the block always runs; later it runs only when the stored value is
        // not equal to value.
        if (composer.inserting || composer.rememberedValue() != value) {
            // The value is stored before the block is applied, so the next recomposition compares
            // against it.
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}
