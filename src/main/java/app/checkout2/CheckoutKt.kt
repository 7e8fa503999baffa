/*
 * Renders the checkout button as a flat Material button whose centred row shows a label followed
 * by the preformatted total string. `highlighted` swaps the background to the caution colour and
 * the label to another string resource. `enabled` controls clicks and turns both texts neutral50
 * when false. The extended colours, typography and spacing must come from an enclosing Theme,
 * because those locals throw when nothing provides them.
 */
package app.checkout2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.PaddingValues as paddingValuesOf
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * A button to initiate the checkout process.
 */
@Composable
fun Checkout(
    onCheckout: () -> Unit,
    total: String,
    modifier: Modifier,
    enabled: Boolean,
    highlighted: Boolean,
) {
    val backgroundColor = when {
        highlighted -> LocalExtendedColors.current.caution
        else -> LocalExtendedColors.current.material.primary
    }
    // The disabled background reuses the chosen colour at half alpha, so a disabled highlighted
    // button still shows the caution hue.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        disabledBackgroundColor = backgroundColor.copy(
            alpha = 0.5f,
        ),
    )
    // A null elevation removes the button shadow. Padding is only horizontal, using the spacing's
    // medium step.
    Button(
        onClick = onCheckout,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        colors = colors,
        contentPadding = paddingValuesOf(horizontal = LocalSpacing.current.medium),
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(
                    when {
                        // The label resource depends only on highlighted and never on enabled.
                        highlighted -> 2131756434
                        else -> 2131756337
                    },
                ),
                style = LocalExtendedTypography.current.numPad.copy(
                    color = when {
                        enabled -> LocalExtendedColors.current.material.onPrimary
                        else -> LocalExtendedColors.current.neutral50
                    },
                ),
            )
            Text(
                text = total,
                style = LocalExtendedTypography.current.material.h6.copy(
                    color = when {
                        // When enabled, the total takes the typography's button colour while the
                        // label uses onPrimary. Both fall back to neutral50 when disabled.
                        enabled -> LocalExtendedTypography.current.material.button.color
                        else -> LocalExtendedColors.current.neutral50
                    },
                ),
            )
        }
    }
}
