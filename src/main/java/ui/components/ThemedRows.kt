/*
 * Lays out a label and its value on one row, with the value pushed to the row's end.
 * styledLabelValue does the layout, and the other two functions only pick styles and spacing
 * before delegating to it.
 */
package ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun styledLabelValue(
    label: String,
    value: String,
    labelStyle: TextStyle,
    valueStyle: TextStyle,
    spacing: Dp = LocalSpacing.current.extraSmall
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            style = labelStyle
        )
        // Weight 1f gives the value all width left after the label and gap, so TextAlign.End
        // aligns it to the row's end and long values wrap there.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = valueStyle
        )
    }
}

@Composable
fun themedLabelValue(label: String, value: String) {
    // Label and value share the h6 style recoloured to onSurface, and the gap is small rather than
    // the default extra-small.
    val labelStyle = LocalExtendedTypography.current.material.h6.copy(color = LocalExtendedColors.current.material.onSurface)
    val valueStyle = LocalExtendedTypography.current.material.h6.copy(color = LocalExtendedColors.current.material.onSurface)
    styledLabelValue(
        label = label,
        value = value,
        labelStyle = labelStyle,
        valueStyle = valueStyle,
        spacing = LocalSpacing.current.small
    )
}

@Composable
fun secondaryLabelValue(label: String, value: String) {
    // Both texts use plain h5 with no colour override, and the default extra-small gap applies.
    val labelStyle = LocalExtendedTypography.current.material.h5
    val valueStyle = LocalExtendedTypography.current.material.h5
    styledLabelValue(
        label = label,
        value = value,
        labelStyle = labelStyle,
        valueStyle = valueStyle
    )
}
