/*
 * Shows a caption built from the checkout_to_charge string, filling its placeholder with the
 * amount formatted by MonetaryFormatter. The amount is fixed when the object is constructed.
 */
package checkout.presentation

import app.datepicker.CaptionText

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.currency.MonetaryFormatter

class AmountLabelComposable(private val amount: Double) {
    @Composable
    operator fun invoke() {
        CaptionText(
            stringResource(
                R.string.checkout_to_charge, MonetaryFormatter.formatMonetary(
                    value = amount
                )
            )
        )
    }
}
