/*
 * Renders the checkout amount number field. The nullable total picks the placeholder text,
 * supplies the displayed formatted amount and enables the field. On confirm, the entered number is
 * wrapped in CheckoutAmountInputData and passed out together with the total's payment type.
 */
package checkout2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.indicator.NumberInput
import checkout.model.TotalCheckoutAmount
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod.CHEQUE

@Composable
fun AmountInputField(
    modifier: Modifier = Modifier,
    totalCheckoutAmount: TotalCheckoutAmount?,
    onTotalCheckoutAmountInputConfirm: (
        type: PaymentType,
        enteredTotal: CheckoutAmountInputData,
    ) -> Unit,
) {
    val paymentMethod = totalCheckoutAmount?.paymentType?.type
    // String resource ids of the placeholder texts
    val placeholder =
        stringResource(
            when {
                // Order matters here. A cheque payment gets its own placeholder even when the
                // total is valid. A null total falls through to the last branch.
                paymentMethod == CHEQUE -> 2131755739
                totalCheckoutAmount?.isValid == true -> 2131755718
                else -> 2131755717
            },
        )

    // This is null when there is no total, which leaves the field without a shown value.
    val label = totalCheckoutAmount?.formattedAmount

    // Confirm is allowed whenever an amount exists, but the callback is skipped if it has no
    // payment type.
    NumberInput(
        modifier = modifier,
        onConfirm = { value ->
            totalCheckoutAmount?.paymentType?.let { paymentType ->
                onTotalCheckoutAmountInputConfirm(
                    paymentType,
                    CheckoutAmountInputData(value),
                )
            }
        },
        value = label,
        label = placeholder,
        backgroundColor = LocalExtendedColors.current.material.secondary,
        enabled = totalCheckoutAmount != null,
    )
}
