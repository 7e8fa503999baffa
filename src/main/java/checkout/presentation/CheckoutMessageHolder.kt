/*
 * One shared message built from the charge-success string resource, created on first access.
 */
package checkout.presentation

import ui.error.ErrorMessage
import ui.resources.StringResource

internal object CheckoutMessageHolder {
    val message = ErrorMessage(StringResource(resId = R.string.payment_chargeResponse_success))
}
