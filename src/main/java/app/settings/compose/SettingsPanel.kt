/*
 * Draws a rounded card that holds a column with a title header row and the caller's content
 * beneath it. The whole column sits inside a selectable wrapper. That wrapper's enabled flag is
 * the inverse of the panel's enabled parameter, and onDismiss serves as its disabled-click
 * handler.
 */
package app.settings.compose

import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.common.presentation.optionalPadding
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.selectable.SelectableButton

/**
 * Card with a title row above caller content. While `enabled` is true the content is locked and a
 * tap on it reports `onDismiss`; `enabled` defaults to false.
 */
@Composable
fun SettingsPanel(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onDismiss: () -> Unit = NoOpAction,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The Int form of RoundedCornerShape takes a percentage, so the corners round by 16 percent of
    // the card's shorter side.
    Card(shape = RoundedCornerShape(16)) {
        // Passing !enabled means the default enabled = false leaves the wrapper enabled. The
        // content therefore stays interactive unless the caller sets enabled.
        SelectableButton(enabled = !enabled, onDisabledClick = onDismiss) {
            // The caller's modifier styles this inner column rather than the card. Medium spacing
            // separates the header row from the content.
            Column(
                modifier = modifier.optionalPadding(LocalSpacing.current.medium),
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        style = LocalExtendedTypography.current.material.subtitle2,
                    )
                    // The header action icon is shown only when an action is supplied
                    if (onClick != null) {
                        // Only the icon is clickable, not the whole header, and a null description
                        // leaves it unannounced by accessibility services.
                        Icon(
                            painter = painterResource(sk.aldatra.kit.common.ui.R.drawable.ic_general_setup),
                            contentDescription = null,
                            modifier = Modifier.clickable { onClick() },
                            tint = LocalExtendedColors.current.material.secondary,
                        )
                    }
                }
                content()
            }
        }
    }
}
