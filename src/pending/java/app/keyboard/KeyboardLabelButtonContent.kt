package app.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.keyboard.KeyboardKey.FunctionKey.PayKey
import app.kiosk.theme.LocalExtendedTypography
import app.kiosk.theme.LocalSpacing

@Composable
private fun RowScope.KeyboardLabelButtonContent(
    provider: PayKey,
    colors: ButtonColors,
    label: String?
) {
    // A full-width column stacks the icon above the optional label, both centred.
    Column(
        Modifier.fillMaxWidth(1.0f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a label, the icon and label each take weight 1 and split the height evenly; without
        // one, the icon fills it alone.
        Icon(
            painter = provider.icon.painter(),
            contentDescription = null,
            modifier = Modifier.padding(LocalSpacing.current.padding).weight(1.0f, true),
            tint = colors.b(enabled = true).value
        )
        // A null label leaves only the icon.
        if (label != null) {
            BillText.showBillText(
                modifier = Modifier.weight(1.0f, true),
                text = label,
                style = LocalExtendedTypography.current.typography.h6,
                color = colors.b(enabled = true).value
            )
        }
    }
}
