/*
 * Draws a Material button whose content is a label with an optional 42 dp icon, laid out either as
 * an overlay in one box or as a vertical stack. The caller's colors set the button colors and also
 * the text color, and the shape defaults to the theme's small shape. The label style comes from
 * the extended typography composition local, with font padding turned off.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun SegmentedButton(
    text: String,
    modifier: Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    contentColor: Color,
    backgroundColor: Color,
    icon: Painter?,
    orientation: Orientation = Orientation.Horizontal,
    shape: Shape = MaterialTheme.shapes.small,
    onClick: () -> Unit
) {
    // The same contentColor is also set directly on each Text below.
    Button(
        onClick,
        modifier,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor
        )
    ) {
        // The padding is applied to the content on top of the button's own default padding.
        val contentModifier = Modifier
            .padding(contentPadding)
            .height(IntrinsicSize.Min)
            .fillMaxSize()
        // Horizontal puts icon and text in one Box: the text stays centered across the whole width
        // and the icon is pinned to the start edge, so adding an icon does not shift the label.
        if (orientation == Orientation.Horizontal) {
            Box(contentModifier, contentAlignment = Alignment.Center) {
                if (icon != null) {
                    // A null content description marks the icon as decorative for accessibility
                    // services.
                    Icon(icon, null, Modifier.size(42.dp).align(Alignment.CenterStart))
                }
                val extended2 = LocalExtendedTypography.current
                // Turning off includeFontPadding drops the extra font padding, so the label's
                // height fits its glyphs more tightly.
                Text(
                    text,
                    color = contentColor,
                    style = extended2.material.subtitle2.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        } else {
            // Vertical places the icon above the text, separated by the theme's small spacing,
            // with both centered horizontally.
            Column(
                contentModifier,
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (icon != null) {
                    Icon(icon, null, Modifier.size(42.dp))
                }
                val extended2 = LocalExtendedTypography.current
                Text(
                    text,
                    color = contentColor,
                    style = extended2.material.subtitle2.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}
