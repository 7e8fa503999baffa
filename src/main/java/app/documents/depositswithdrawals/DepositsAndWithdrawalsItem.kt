/*
 * Renders one deposit or withdrawal entry as two rows stacked in a full-width column: title beside
 * price on top, date-time beside cashier text below. All four values arrive as ready strings, so
 * nothing is formatted here. Typography and colors come from the composition locals read before
 * layout.
 */
package app.documents.depositswithdrawals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewRowSpacer
import app.common.presentation.optionalPadding

@Composable
fun DepositsAndWithdrawalsItem(title: String, dateTime: String, price: String, cashierInfo: String) {
    val typography = LocalExtendedTypography.current
    val colors = LocalExtendedColors.current
    // End alignment pushes each row to the right edge whenever the row is narrower than the
    // column.
    Column(
        modifier = Modifier.fillMaxWidth().optionalPadding(all = LocalSpacing.current.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = title,
                style = typography.material.h6,
            )
            PreviewRowSpacer()
            Text(
                text = price,
                style = typography.material.h6,
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The medium-emphasis color is scaled to 0.75 alpha, so the date-time reads dimmer
            // than the cashier text beside it.
            Text(
                text = dateTime,
                style = typography.body3.copy(
                    color = colors.onSurfaceMediumEmphasis.copy(alpha = 0.75f),
                ),
            )
            PreviewRowSpacer()
            Text(
                text = cashierInfo,
                style = typography.body3,
            )
        }
    }
}
