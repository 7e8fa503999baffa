/*
 * Renders a row with an icon, a label and a small radio button, with optional content below it
 * behind a divider. The radio button's selected state mirrors showContent, so the chip also shows
 * whether its content is expanded. Clicks go through a ConditionalAction built from onClick and
 * the isClickable flag. The button itself is also disabled when isClickable is false.
 */
package pairdevice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun NetworkStatusChip(
    showContent: Boolean,
    content: (@Composable () -> Unit)?,
    iconResId: Int,
    text: String,
    isClickable: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(vertical = LocalSpacing.current.medium),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = LocalSpacing.current.medium, vertical = LocalSpacing.current.small),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
            )
            // A weight of 1f lets the label take all the width left after the icon and radio
            // button, which pushes the button to the row's end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = LocalExtendedTypography.current.material.subtitle2
            )

            RadioButton(
                selected = showContent,
                onClick = remember(isClickable, onClick) {
                    ConditionalAction(
                        enabled = isClickable,
                        action = onClick
                    )
                },
                modifier = Modifier.size(16.dp),
                enabled = isClickable,
                colors = RadioButtonDefaults.colors(selectedColor = LocalExtendedColors.current.success)
            )
        }

        // Content is drawn only when showContent is true and content is non-null. If content is
        // null while showContent is true, nothing is drawn, not even the divider.
        if (showContent) {
            if (content != null) {
                Divider(color = LocalExtendedColors.current.success, thickness = LocalBorders.current.large)
                content()
            }
        }
    }
}
