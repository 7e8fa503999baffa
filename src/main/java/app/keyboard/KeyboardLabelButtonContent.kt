/*
 * Stacks a PayKey's icon above an optional label in a full-width column, centering both and
 * tinting them with the button's enabled content color.
 */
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
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.billtext.showBillText

@Composable
fun RowScope.KeyboardLabelButtonContent(
    provider: PayKey,
    colors: ButtonColors,
    label: String?
) {
    Column(
        Modifier.fillMaxWidth(1.0f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon and the label each take weight 1 with fill set, so with a label each gets half
        // the column's height; with a null label the icon takes all of it. The icon's padding
        // comes from the kiosk keyboard spacing.
        Icon(
            painter = provider.icon.rememberPainter(),
            contentDescription = null,
            modifier = Modifier.padding(LocalSpacing.current.custom.kioskKeyboardSpacing.keyboardButtonIconSpacing).weight(1.0f, true),
            tint = colors.contentColor(enabled = true).value
        )
        // A null label adds no text, so the icon alone fills the column.
        if (label != null) {
            showBillText(
                modifier = Modifier.weight(1.0f, true),
                text = label,
                style = LocalExtendedTypography.current.material.h6,
                color = colors.contentColor(enabled = true).value
            )
        }
    }
}
