/*
 * Shows a titled action dialog whose body stacks full-width buttons from top to bottom: a plain
 * cancel button, an optional park button, then a button drawn in the theme's error colors. The
 * caller owns every outcome, because each button only forwards to its callback. cancelText labels
 * the error-colored button, not the cancel button, whose label comes from a fixed string resource.
 */
package app.settings.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.components.PreviewTinySpacing
import app.ui.components2.StyledTextButton
import app.ui.components2.outlinedTextButton as outlinedTextButton
import app.ui.popup.ActionDialog
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

@Composable
internal fun showCancelDialog(
    onCancel: () -> Unit,
    cancelText : String,
    onRemove: () -> Unit,
    onPark: () -> Unit,
    showPark: Boolean,
) {
    ActionDialog(
        stringResource(R.string.cancel_dialog_title),
        content = {
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                outlinedTextButton(
                    text = stringResource(R.string.cancel),
                    onClick = onCancel,
                    modifier = Modifier.fillMaxWidth()
                )
                PreviewTinySpacing()
                // The park button and its trailing spacer appear only when showPark is true, so
                // the gap between buttons stays even either way.
                if (showPark) {
                    StyledTextButton(
                        text = stringResource(R.string.park_sale),
                        onClick = onPark,
                        modifier = Modifier.fillMaxWidth(),
                        backgroundColor = LocalExtendedColors.current.outline
                    )
                    PreviewTinySpacing()
                }

                StyledTextButton(
                    text = cancelText,
                    modifier = Modifier.fillMaxWidth(),
                    style = LocalExtendedTypography.current.material.button
                        .copy(color = LocalExtendedColors.current.material.onError),
                    backgroundColor = LocalExtendedColors.current.material.error,
                    onClick = remember(onRemove) { OnRemoveAction(onRemove) }
                )
            }
        }
    )

}
