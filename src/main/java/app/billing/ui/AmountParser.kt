package app.billing.ui

import app.currency.MonetaryFormatter
import app.util.commaToDot

/**
 * Formats the entered amount, using zero when it is missing or not a number.
 */
internal class AmountParser(
    private val text: String?,
) : () -> Any {
    override fun invoke(): Any {
        // Commas become dots first, so "12,5" formats as 12.5. Null or non-numeric text formats as
        // 0.0.
        return MonetaryFormatter.formatMonetary((if (text != null) text.commaToDot().toDoubleOrNull() else null) ?: 0.0
        )
    }
}
