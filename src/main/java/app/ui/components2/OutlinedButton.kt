/*
 * Draws a labeled, outlined button: an optional caption above, then a bordered button holding an
 * optional icon, optional text and a trailing arrow. The caller's modifier goes to the outer
 * column only. Clicks pass straight to onClick, and the component keeps no state of its own.
 */
package app.ui.components2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewSmallSpacing
import app.ui.components.PreviewRowSpacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

/**
 * The selected flag only affects the caption asterisk, so when label is null or blank it changes
 * nothing on screen.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
    label : String?,
    selected: Boolean
) {
    Column(modifier = modifier) {
        if (!label.isNullOrBlank()) {
            Text(
                text = buildAnnotatedString {
                    append(label)
                    // Marks the label with an asterisk
                    if (selected) {
                        withStyle(SpanStyle(color = LocalExtendedColors.current.material.error)) {
                            append("*")
                        }
                    }
                },
                style = LocalExtendedTypography.current.material.body1
            )
        }
        // This spacing sits above the button even when the caption is skipped.
        PreviewSmallSpacing()
        // Because Material's OutlinedButton is imported explicitly, this call resolves to that
        // library button rather than to this function; its arguments match that button's
        // parameters. The border uses onSurface at the disabled content alpha, giving a faint
        // outline while the button stays enabled.
        OutlinedButton(
            onClick = onClick,
            border = BorderStroke(
                ButtonDefaults.OutlinedBorderSize,
                LocalExtendedColors.current.material.onSurface.copy(alpha = ContentAlpha.disabled)
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.Transparent,
                disabledContentColor = Color.Transparent
            ),
            contentPadding = PaddingValues(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When an icon is given, large spacing separates it from the text; with no icon,
                // the text starts right at the content padding.
                if (icon != null) {
                    icon()
                    PreviewLargeSpacing()
                }
                if (text.isNotBlank()) {
                    Text(
                        text = text,
                        style = LocalExtendedTypography.current.material.body1
                    )
                }
                // The arrow is always drawn, even with blank text and no icon. Its auto-mirrored
                // form flips under right-to-left layout, and the null description keeps it out of
                // accessibility announcements.
                PreviewRowSpacer()
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = LocalExtendedColors.current.material.onSurface
                )
            }
        }
    }
}
