/*
 * Shows a caption while a connection is awaited and otherwise a pairing button; both use the same
 * 8 dp padding.
 */
package app.billpayment.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import app.ui.components2.StyledTextButton
import layout.StringResources

@Composable
internal fun PaymentHintContent(isLoading: Boolean, onClick: () -> Unit) {
    val modifier = Modifier.padding(8.dp)
    // PaymentTypeCard passes its isSelected flag as isLoading, so a selected card shows this
    // waiting text and no longer offers a clickable button.
    if (isLoading) {
        Text(
            text = StringResources.stringResource(R.string.bills_checkout_waiting_connection),
            modifier = modifier,
            style = LocalExtendedTypography.current.material.caption
        )
    } else {
        StyledTextButton(
            text = StringResources.stringResource(R.string.bills_checkout_pair_device),
            onClick = onClick,
            modifier = modifier
        )
    }
}
