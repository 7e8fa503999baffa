/*
 * Renders one discovered service as a bordered card with its name as the title and ip:port as the
 * subtitle, highlighting the border when selected and showing the pairing hint below.
 */
package app.billpayment.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import androidx.compose.foundation.BorderStroke
import connection.DiscoveredServiceUiState
import notes.ui.TitleSubtitleView

@Composable
internal fun PaymentTypeCard(
    service: DiscoveredServiceUiState,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The large border width becomes the stroke width; only the color depends on isSelected.
    val style = with(LocalBorders.current.large) {
        val strokeColor = if (isSelected) {
            LocalExtendedColors.current.success
        } else {
            LocalExtendedColors.current.material.onSurface
        }
        BorderStroke(this, strokeColor)
    }
    val message = "${service.ip}:${service.port}"
    TitleSubtitleView(service.name, message, modifier, style) {
        PaymentHintContent(isLoading = isSelected, onClick = onClick)
    }
}
