/*
 * Draws one row for a discovered device, showing its serial number and IP address. The border
 * colour and the trailing element depend on whether the row is the current device. The caller
 * passes the tap action as onSelectService, and only rows that are not the current device can fire
 * it.
 */
package pairdevice

import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components2.StyledTextButton
import app.dimens.LocalDimensions

@Composable
fun ServiceRow(isCurrent: Boolean, serialNumber: String, ip: String, onSelectService: () -> Unit ) {
    // The current device gets the success colour and every other row gets the outline colour; this
    // colour feeds the border below.
    val color = if (isCurrent) LocalExtendedColors.current.success else LocalExtendedColors.current.outline
    // The row fills the width inside medium horizontal padding and grows past 64 dp only if its
    // content needs more. Its border uses the theme's divider thickness.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = LocalSpacing.current.medium)
            .heightIn(min = 64.dp),
        border = BorderStroke(LocalDimensions.current.dividerThickness, color)
    ) {
        // The serial, IP and trailing element share the width evenly and are centred vertically,
        // so rows of different content heights still line up.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LocalSpacing.current.medium),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = serialNumber, style = LocalExtendedTypography.current.body3)
            Text(text = ip, style = LocalExtendedTypography.current.body4)

            // A current row shows a label in the success colour instead of a button, so it cannot
            // pick itself as the transfer destination. Other rows show a button whose click calls
            // onSelectService.
            if (isCurrent) Text(text = stringResource(R.string.current_device), style = LocalExtendedTypography.current.body3.copy(color = LocalExtendedColors.current.success))
            else StyledTextButton(text = stringResource(R.string.transfer_destination), onClick = { onSelectService() }, )
        }
    }
}
