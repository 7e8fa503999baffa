/*
 * Groups the two heading composables of the payment dialog; each is an object called like a
 * function that renders a TitleText from a string resource.
 */
package app.billpayment.ui

import androidx.compose.runtime.Composable
import app.textfield.TitleText
import layout.StringResources

internal object BillPaymentComposables {
    object DialogTitleComposable {
        @Composable
        operator fun invoke() {
            TitleText(text = StringResources.stringResource(R.string.bills_checkout_collect_payment))
        }
    }

    object DialogSubtitleComposable {
        @Composable
        operator fun invoke() {
            TitleText(text = StringResources.stringResource(R.string.bills_checkout_connect_device))
        }
    }
}
