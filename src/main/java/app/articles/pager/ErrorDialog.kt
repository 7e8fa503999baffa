/*
 * Renders an error card: a rounded surface with a heading, a description and a row of buttons,
 * stacked top to bottom with large padding and spacing from the theme's spacing scale. The cancel
 * button is always shown and calls onCancel. A filled confirm button is added only when onConfirm
 * is non-null, so the same composable serves both one-action and two-action errors. All three
 * texts default to string resources, so in the simplest case callers pass only description and
 * onCancel.
 */
package app.articles.pager

import app.ui.components.ContentBox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components2.StyledTextButton
import app.ui.components2.outlinedTextButton

@Composable
fun ErrorDialog(description: String, onCancel: () -> Unit, modifier: Modifier = Modifier, onConfirm: (() -> Unit)? = null, cancelLabel: String = stringResource(2131755354), confirmLabel: String = stringResource(2131755192), heading: String = stringResource(2131755093)) {
    ContentBox {
        // The caller's modifier goes on the Surface, not the inner Column, so any size or
        // placement the caller sets frames the whole card. RoundedCornerShape(20) rounds each
        // corner by 20 percent of the shorter side.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(20)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(LocalSpacing.current.large),
                Arrangement.spacedBy(LocalSpacing.current.large),
                Alignment.Start
            ) {
                Text(
                    text = heading,
                    modifier = Modifier.fillMaxWidth(),
                    style = LocalExtendedTypography.current.material.h6
                )
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    style = LocalExtendedTypography.current.material.body1
                )

                // Medium spacing separates the buttons. With weight(1f, true) on each button, a
                // lone cancel button fills the whole row, and two buttons each take half of the
                // width left after the gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    Arrangement.spacedBy(LocalSpacing.current.medium),
                    verticalAlignment = Alignment.Top,
                ) {
                    with(this@Row) {
                        // Both buttons share the width of the enclosing Row
                        outlinedTextButton(
                            text = cancelLabel,
                            onClick = onCancel,
                            modifier = with(this@Row) { Modifier.weight(1f, true) },
                            style = LocalExtendedTypography.current.material.subtitle2.copy(
                                platformStyle = PlatformTextStyle()
                            ),
                            shape = CircleShape
                        )
                        // A null onConfirm means there is no confirm action, so the button is left
                        // out instead of being shown disabled.
                        if (onConfirm != null) {
                            StyledTextButton(
                                text = confirmLabel,
                                onClick = onConfirm,
                                modifier = with(this@Row) { Modifier.weight(1f, true) },
                                style = LocalExtendedTypography.current.material.subtitle2.copy(
                                    color = LocalExtendedColors.current.material.onPrimary,
                                    platformStyle = PlatformTextStyle()
                                ),
                                backgroundColor = LocalExtendedColors.current.buttonBackground,
                                shape = CircleShape
                            )
                        }
                    }
                }

            }
        }
    }
}
