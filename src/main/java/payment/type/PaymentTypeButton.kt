/*
 * Draws a tappable payment-type card whose centred label is the given name and whose click invokes
 * onSelectPaymentType, with the card's background colour built from amount.
 */
package payment.type

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import androidx.compose.ui.graphics.Color
import app.ui.components2.card as ColumnCard

@Composable
fun PaymentTypeButton(
    name: String,
    onSelectPaymentType: () -> Unit,
    modifier: Modifier?,
    amount: Long,
) {
    // A null modifier falls back to the empty Modifier, and amount is converted to a ULong and
    // passed to Color, so its bits are read as a packed Compose colour value.
    ColumnCard(
        containerColor = Color(amount.toULong()),
        onClick = onSelectPaymentType,
        modifier = modifier ?: Modifier,
        padding = LocalSpacing.current.small,
    ) {
        Text(
            text = name,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.body4,
        )
    }
}
