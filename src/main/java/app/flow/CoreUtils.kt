/*
 * Converts durations between Kotlin units through TimeUnit and makes random UUID strings.
 */
package app.flow

import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

object CoreUtils {
    fun convertDouble(
        value: Double,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit,
    ): Double {
        // Target units per source unit; this is 0 when the target is coarser, such as milliseconds
        // to seconds.
        val ratio = targetUnit.toTimeUnit().convert(1L, sourceUnit.toTimeUnit())
        // That case divides instead: 1500 ms to seconds is 1500 / 1000 = 1.5.
        return if (ratio > 0) value * ratio else value / sourceUnit.toTimeUnit().convert(1L, targetUnit.toTimeUnit())
    }

    fun convertLong(
        value: Long,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit,
    ): Long = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    fun randomUuid(): String = UUID.randomUUID().toString()
}
