/*
 * Renders the payment-method picker: PaymentOptionList shows a centered title above one horizontal
 * row holding a PaymentOptionItem card for each list entry, in list order. Each card picks its
 * icon and description from option.type and shows option.name as a heading when it is not null.
 * Clicks flow upward, with each card's lambda handing its own option to onPaymentOptionClick.
 */
package payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import layout.StringResources
import androidx.compose.foundation.layout.padding
import payment2.PaymentType

@Composable
fun PaymentOptionItem(option: PaymentType, onClick: () -> Unit) {

    // height(450.dp) is applied first, so the following fillMaxHeight(1f) fills only those 450 dp
    // and does not stretch the card.
    Surface(
        onClick = onClick,
        modifier = Modifier.height(450.dp).fillMaxHeight(1f).width(400.dp),
        shape =  LocalShapes.current.medium,
        color =  LocalExtendedColors.current.material.primary,
        contentColor =  LocalExtendedColors.current.material.onPrimary

    ) {
        Column(
            verticalArrangement =  Arrangement.SpaceBetween,
            modifier = Modifier
                .padding(LocalSpacing.current.medium)
        ) {
            // Icon ID based on PaymentType
            val iconResId = when (option.type) {
                // Types other than CASH, CARD and QR_PAYMENT fall to else and give null, and the
                // icon is then left out entirely.
                PaymentType.PaymentMethod.CASH -> R.drawable.cash_24px
                PaymentType.PaymentMethod.CARD -> R.drawable.credit_card_24px
                PaymentType.PaymentMethod.QR_PAYMENT -> R.drawable.qr_code_scanner_24px
                else -> null // Handle the 'else' case if necessary
            }

//          Display the icon if iconResId is not null
            if (iconResId != null) {
                // contentDescription is null, so accessibility services treat the icon as
                // decorative and rely on the texts below.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                )
            }

            // A null name or an unmatched type drops that line, so a card can end up with no text
            // at all.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement =  Arrangement.Top,
                modifier = Modifier
            )
            {
                //Text of the options
                option.name?.let { Text(it, style =  LocalExtendedTypography.current.material.h1) }

                //Used to determine the payment string
                val stringResId = when (option.type) {
                    // This mirrors the icon mapping above, so adding a payment method means
                    // extending both when blocks.
                    PaymentType.PaymentMethod.CASH -> R.string.option1_text
                    PaymentType.PaymentMethod.CARD -> R.string.option2_text
                    PaymentType.PaymentMethod.QR_PAYMENT -> R.string.option3_text
                    else -> null // Handle the 'else' case if necessary
                }
                stringResId?.let {
                    Text(
                        text = StringResources.getString(it),
                        style =  LocalExtendedTypography.current.material.body2,
                    )
                }
            }
        }
    }
}

/**
 * With an empty list, the title still shows, above an empty row.
 */
@Composable
fun PaymentOptionList(
    paymentOptions: List<PaymentType>,
    onPaymentOptionClick: (PaymentType) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement =  Arrangement.spacedBy(LocalSpacing.current.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Text(
            text = StringResources.getString(R.string.select_payment_method), // Title text
            textAlign =  TextAlign.Center,
            style =  LocalExtendedTypography.current.material.h1,
        )
        // The row takes its height from its children's minimum intrinsic height, and the cards are
        // spaced by the medium spacing and centered as a group.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth(1f),
            horizontalArrangement = Arrangement.spacedBy(
                LocalSpacing.current.medium,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for( option in paymentOptions){
                // Each option gets a new lambda that captures it, so clicking a card reports that
                // card's own PaymentType.
                PaymentOptionItem(option, { onPaymentOptionClick(option) })
            }
        }
    }
}
