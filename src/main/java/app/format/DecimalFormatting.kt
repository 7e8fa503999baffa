package app.format

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * [value] with at least [minDecimals] decimals and at most [maxDecimals] (never fewer than
 * [minDecimals]; null means exactly [minDecimals]), in [locale] or the default locale.
 */
fun formatDecimal(value: Double, minDecimals: Int, maxDecimals: Int?, locale: Locale?): String {
    val format = DecimalFormat("0", DecimalFormatSymbols.getInstance(locale ?: Locale.getDefault()))
    format.minimumFractionDigits = minDecimals
    format.maximumFractionDigits = maxOf(minDecimals, maxDecimals ?: minDecimals)
    format.roundingMode = RoundingMode.HALF_UP
    return format.format(value)
}
