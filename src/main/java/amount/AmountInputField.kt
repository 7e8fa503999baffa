package amount

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedColors
import app.indicator.NumberInput
import checkout.model.TotalCheckoutAmount

/**
 * The amount keypad of the tablet checkout: prefilled with what is left to pay with the chosen type;
 * confirming hands on the entered amount (and that it was confirmed). Without an amount it takes no input.
 */
@Composable
fun AmountInputField(currentAmount: TotalCheckoutAmount?, onAmountChanged: (Double?, Boolean) -> Unit) = NumberInput(
    onConfirm = { onAmountChanged(it, true) },
    modifier = Modifier,
    value = currentAmount?.formattedAmount,
    label = currentAmount?.paymentType?.name,
    backgroundColor = LocalExtendedColors.current.material.background,
    enabled = currentAmount != null,
)
