/*
 * Collects helpers for durations, coroutine jobs, date patterns, number rounding and Play services
 * tasks. duration parses an ISO 8601 duration string one component at a time. It turns each number
 * into a Duration through parseLongSafe and durationOfUnitLong, and fractional seconds through
 * durationFromNanos or durationOfMillis. These helpers keep nanosecond values within ±MAX_NANOS
 * and fall back to clamped milliseconds beyond that. Where a context has no Job, isJobActive
 * reports true, cancelJob and ensureActive do nothing, and requireJob throws. The rounding helpers
 * work on BigDecimal values built from the exact binary value of the double.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datepicker

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.convertDurationUnit
import kotlin.time.toDuration
import kotlin.time.toTimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * Creates a job with no parent, so no enclosing scope can cancel it.
 */
internal fun Job(): CompletableJob = JobImpl(null)

/*
 * Left out of the build: ContentBox, ContentBoxDefaults and BorderStyle are declared nowhere, and
 * nothing calls it.
 *
 * @Composable
 * fun DefaultContentBox(
 *     border: BorderStyle = AppColors.defaultBorderStroke,
 *     content: @Composable () -> Unit
 * ) = ContentBox(
 *     ContentBoxDefaults.style,
 *     border,
 *     content
 * )
 */

internal fun duration(isoString: String): Duration {
    require(isoString.isNotEmpty()) { "The string is empty" }

    // s is the index where 'P' must be: 1 when a sign comes first, otherwise 0.
    val s = when (isoString[0]) {
        '+', '-' -> 1
        else -> 0
    }
    // Only a leading '-' negates the whole result, and that happens at the end; a leading '+' is
    // just skipped.
    val isNegative = s > 0 && isoString.startsWith('-')

    val length = isoString.length
    require(length > s) { "No components" }
    if (isoString[s] != 'P') throw IllegalArgumentException()

    var index = s + 1

    // Nothing after 'P', as in "P" or "-P", means there are no components.
    if (index == length) throw IllegalArgumentException()

    var result = Duration.ZERO
    var prevUnit: DurationUnit? = null

    var isTimeComponent = false
    while (index < length) {
        if (isoString[index] == 'T') {
            // A second 'T', or a 'T' with nothing after it, is rejected; after 'T' the allowed
            // units change from days to hours, minutes and seconds.
            if (isTimeComponent || ++index == length) throw IllegalArgumentException()
            isTimeComponent = true
            continue
        }

        val isDurationNumberPart = { ch: Char -> ch in '0'..'9' || ch in "+-." }

        var endOfComponentIndex = index
        // Takes the longest run of digits, signs and dots as the number, so "PT-1.5S" yields
        // "-1.5".
        while (endOfComponentIndex < isoString.length && isDurationNumberPart(isoString[endOfComponentIndex])) {
            endOfComponentIndex++
        }
        val durationNumberStr = isoString.substring(index, endOfComponentIndex)
        if (durationNumberStr.isEmpty()) throw IllegalArgumentException()
        index += durationNumberStr.length

        val errorSuffix = { "Missing unit for value $durationNumberStr" }

        // A number at the very end, as in "PT5", has no unit letter and fails here.
        if (index < 0 || index >= isoString.length) throw IllegalArgumentException(errorSuffix())
        val durationUnitChar = isoString[index++]

        val unit = if (!isTimeComponent) {
            when (durationUnitChar) {
                'D' -> DurationUnit.DAYS
                else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $durationUnitChar")
            }
        } else {
            when (durationUnitChar) {
                'H' -> DurationUnit.HOURS
                'M' -> DurationUnit.MINUTES
                'S' -> DurationUnit.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $durationUnitChar")
            }
        }
        // DurationUnit is ordered from nanoseconds up to days, so each unit must be strictly
        // smaller than the one before: "P1DT2H3M4S" passes, while "PT1M2H" or "PT1H1H" is
        // rejected.
        if (prevUnit != null && prevUnit <= unit) throw IllegalArgumentException("Unexpected order of duration components")
        prevUnit = unit

        val hasDouble = durationNumberStr.indexOf('.')
        // Only seconds may carry a fraction, and only with something before the dot; other dotted
        // numbers go to parseLongSafe, whose toLong throws.
        if (unit == DurationUnit.SECONDS && hasDouble > 0) {
            fun invalidDurationValueError(): Nothing = throw IllegalArgumentException("Duration value cannot be NaN.")

            // The whole part and the fraction are added separately: for "PT-1.5S" the whole part
            // "-1" gives -1 s, the fraction gets its sign back as "-.5" and gives -0.5 s, and the
            // total is -1.5 s.
            result += durationOfUnitLong(parseLongSafe(durationNumberStr.substring(0, hasDouble)), unit)

            val numberSubstring = (if (durationNumberStr.startsWith('-')) "-" else "") + durationNumberStr.substring(hasDouble)
            val number = numberSubstring.toDouble()
            val nanos = convertDurationUnit(number, unit, DurationUnit.NANOSECONDS)
            if (nanos.isNaN()) invalidDurationValueError()
            val nanosLong = nanos.roundToLong()
            // The fraction is added as rounded nanoseconds while it fits within ±MAX_NANOS, and
            // otherwise as rounded milliseconds.
            if (nanosLong in -MAX_NANOS..MAX_NANOS) {
                result += durationFromNanos(nanosLong)
            } else {
                val millis = convertDurationUnit(number, unit, DurationUnit.MILLISECONDS)
                val millisLong = millis.roundToLong()
                result += durationOfMillis(millisLong)
            }
        } else {
            result += durationOfUnitLong(parseLongSafe(durationNumberStr), unit)
        }
    }
    return if (isNegative) -result else result
}

// Runs the handler on an undelivered element, catching what it throws;
// returns the exception that should be reported, if any.
internal fun callUndeliveredElement(
    onUndeliveredElement: (Any) -> Unit,
    elem: Any,
    prev: UndeliveredElementException?
): UndeliveredElementException? {
    try {
        onUndeliveredElement(elem)
    } catch (ex: Throwable) {
        // A new exception is made for the first failure, or when the handler throws the very
        // exception that prev already wraps. Any other failure is added to prev as suppressed, so
        // feeding the result back into later calls gathers every failure into one exception.
        if (prev == null || prev.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $elem", ex)
        }
        prev.addSuppressed(ex)
    }
    // When the handler does not throw, prev comes back unchanged.
    return prev
}

fun cancelJob(context: CoroutineContext, message: CancellationException) {
    context[Job]?.cancel(message)
}

suspend fun joinJob(job: Job) {
    // Cancels before joining, so the call returns once the job has finished after being cancelled.
    job.cancel()
    return job.join()
}

fun parseDatePattern(input: String): Pair<String, Char> {
    // Keeps only d, M, y and the separators /, - and ., then widens each run of one or two d or M
    // to dd or MM, and each run of one to four y to yyyy: "d.M.yy" becomes "dd.MM.yyyy" with
    // separator '.'.
    val cleaned = Pattern.compile("[^dMy/\\-.]").matcher(input).replaceAll("")
    val withD = Pattern.compile("d{1,2}").matcher(cleaned).replaceAll("dd")
    val withM = Pattern.compile("M{1,2}").matcher(withD).replaceAll("MM")
    val withy = Pattern.compile("y{1,4}").matcher(withM).replaceAll("yyyy")
    // A month that runs straight into a year gets a slash between them, and a trailing dot is
    // dropped: "MMyy" becomes "MM/yyyy".
    val byDots = withy.replace("My", "M/y").removeSuffix(".")

    // The separator is the first /, - or . found; the cleaned pattern must contain one, or the !!
    // below throws.
    val matchResult = Regex("[/\\-.]").find(byDots)

    val separator: Char =
        matchResult!!.groups[0]!!.range.first.let { start ->
            val end = start + 1
            byDots.substring(start, end)
        }[0]

    return Pair(byDots, separator)
}

private const val MAX_MILLIS = Long.MAX_VALUE / 2

private const val MAX_NANOS = 4611686018426999999L

private const val MAX_NANOS_IN_MILLIS = MAX_NANOS / 1_000_000

fun durationOfMillis(duration: Long): Duration {
    // Inside this range, multiplying by 1_000_000 stays within ±MAX_NANOS, so 1500 ms becomes
    // 1_500_000_000 ns; larger counts are clamped to ±MAX_MILLIS and kept as milliseconds.
    if (duration in -MAX_NANOS_IN_MILLIS..MAX_NANOS_IN_MILLIS) {
        val nanos = duration * 1_000_000
        return durationFromNanos(nanos)
    } else {
        val millis = duration.coerceIn(-MAX_MILLIS, MAX_MILLIS)
        return encodeRawDuration(millis)
    }
}

fun Int.durationOfUnit(unit: DurationUnit): Duration {
    // An Int count of seconds or of a smaller unit is at most about 2.1e18 ns, which fits without
    // a range check; larger units go through durationOfUnitLong.
    return if (unit <= DurationUnit.SECONDS) {
        durationFromNanos(convertDurationUnit(this.toLong(), unit, DurationUnit.NANOSECONDS))
    } else {
        durationOfUnitLong(this.toLong(), unit)
    }
}

fun durationOfUnitLong(duration: Long, unit: DurationUnit): Duration {
    // m is MAX_NANOS expressed in the target unit, the largest count whose nanosecond value stays
    // in range; for DAYS it is about 53,375.
    val m = convertDurationUnit(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
    if (duration in (-m)..m) {
        val nanos = convertDurationUnit(duration, unit, DurationUnit.NANOSECONDS)
        return durationFromNanos(nanos)
    } else {
        // Beyond that range, TimeUnit.convert saturates at the Long bounds on overflow, and the
        // millisecond count is then clamped to ±MAX_MILLIS.
        val millis = DurationUnit.MILLISECONDS.toTimeUnit().convert(duration, unit.toTimeUnit())
        val raw = millis.coerceIn(-MAX_MILLIS, MAX_MILLIS)
        return encodeRawDuration(raw)
    }
}

/**
 * The value is a count of milliseconds.
 */
fun encodeRawDuration(rawValue: Long): Duration {
    return rawValue.toDuration(DurationUnit.MILLISECONDS)
}

internal fun durationFromNanos(nanos: Long): Duration = nanos.toDuration(DurationUnit.NANOSECONDS)

@OptIn(InternalCoroutinesApi::class)
fun ensureActive(context: CoroutineContext) {
    val job = context[Job]
    if (job != null && !job.isActive) {
        // Throws the job's own cancellation exception, so the cause given at cancellation reaches
        // the caller.
        throw job.getCancellationException()
    }
}

// Spreads the low 16 bits so that each one lands on an even bit position.
fun spreadBits(value: Int): Int {
    // Bits above the low 16 are dropped, and each step moves halves apart and masks them: 11
    // (binary 1011) becomes 69 (binary 1000101), with bits 0, 1 and 3 moving to 0, 2 and 6.
    val bits16 = value and 0xffff
    val bits8 = (bits16 or (bits16 shl 8)) and 0xff00ff
    val bits4 = (bits8 or (bits8 shl 4)) and 0x0f0f0f0f
    val bits2 = (bits4 or (bits4 shl 2)) and 0x33333333
    return (bits2 or (bits2 shl 1)) and 0x55555555
}

internal fun CoroutineContext.requireJob() : Job {
    val BasicMeasure = (this[Job] ?: run {
        throw IllegalStateException("Current context doesn't contain Job in it: $this")
    })
    return BasicMeasure
}

@OptIn(InternalCoroutinesApi::class)
fun Job.invokeOnCompletion(
    onCancelling: Boolean = false,
    handler: CompletionHandler
): DisposableHandle = this.invokeOnCompletion(onCancelling, true, handler::invoke)

fun isJobActive(context: CoroutineContext): Boolean = context[Job]?.isActive ?: true

fun roundDouble(decimals: Int, number: Double): Double {
    // BigDecimal(number) takes the exact binary value of the double, so 2.675 rounds to 2.67 at
    // two decimals, because it is stored slightly below 2.675.
    return BigDecimal(number).setScale(decimals, RoundingMode.HALF_UP).toDouble()
}

fun roundToGranularity(amountIn: Double, granularity: Double, decPlace: Int): Double {
    if (granularity < 0.0) {
        throw IllegalArgumentException("Granularity cannot be negative.")
    }
    // The input is first rounded to 4 decimals, so any amount smaller than 0.00005 in size counts
    // as zero.
    val amount = BigDecimal(amountIn).setScale(4, RoundingMode.HALF_UP)
    if (amount.compareTo(BigDecimal.ZERO) == 0) {
        return 0.0
    }

    // Test if amount is within a granularity unit away from 0.
    val granularityBD = BigDecimal(granularity)
    // A nonzero amount smaller than one granularity in size snaps to one granularity with its
    // sign: with granularity 0.5, 0.2 gives 0.5 and -0.2 gives -0.5. A zero granularity reaches
    // the divide below, which throws ArithmeticException.
    if (amount.abs() < BigDecimal(granularity)) {
        return when {
            amount.signum() == -1 -> -1.0 * granularity
            else -> granularity
        }
    }

    // Round amount based on granularity.
    val partialGranularity =
        amount.divide(granularityBD, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP)
    // The quotient keeps amount's scale of 4 before it is rounded to a whole multiple: amount 7.3,
    // granularity 0.5 and decPlace 2 give 14.6000, then 15, then 7.50, which is returned as 7.5.
    val granularityDecimal =
        partialGranularity.multiply(granularityBD)
            // Adjust decimal places based on granularity.
            .setScale(decPlace, RoundingMode.HALF_UP)
    return granularityDecimal.toDouble()
}

fun parseLongSafe(str: String): Long {
    val n = str.length
    val threshold = if (n > 0 && str[0] in "+-") 1 else 0
    // With more than 16 characters after an optional sign, an all-digit string is not parsed but
    // saturated: "99999999999999999999" gives Long.MAX_VALUE, and with a leading '-' it gives
    // Long.MIN_VALUE. Any other character sends the string to toLong, which then throws
    // NumberFormatException.
    if (n - threshold > 16) {
        for (i in threshold until n) {
            val ch = str[i]
            if (ch !in '0'..'9') {
                return (if (str.startsWith("+")) str.drop(1) else str).toLong()
            }
        }
        return if (str[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
    }
    // A leading '+' is dropped before toLong; an empty string or a lone sign throws
    // NumberFormatException.
    return (if (str.startsWith("+")) str.drop(1) else str).toLong()
}

fun completeWithStatus(
    status: Status,
    result: Any?,
    taskSource: TaskCompletionSource<Any?>
) {
    // A status code <= 0 completes with result. Otherwise the task fails, with
    // ResolvableApiException when the status has a resolution.
    if (status.statusCode <= 0) {
        taskSource.setResult(result)
        // Returning here stops the task from being completed twice, which TaskCompletionSource
        // rejects with IllegalStateException.
        return
    }
    val apiException =
        if (status.resolution != null) ResolvableApiException(status) else ApiException(status)
    taskSource.setException(apiException)
}

internal val decimalSeparator: Char
    get() {
        // Read from the default locale on every access, so the value follows a change of locale.
        val ch = DecimalFormatSymbols.getInstance().decimalSeparator
        return ch
    }

fun equalsNullable(lhs: Any?, rhs: Any?): Boolean {
    var result = true
    // The same reference, including both being null, gives true; a null lhs with a non-null rhs
    // gives false; otherwise lhs.equals(rhs) decides.
    if (lhs === rhs) return result
    if (lhs != null) {
        if (lhs != rhs) {
            result = false
        }
    } else
        result = false
    return result
}
