/*
 * Shows a message panel whose body is a resource string formatted with numFiles and whose
 * supporting content is one full-width row of three buttons, which call launch, clearError and
 * cloud in that order. The buttons split the row by weights 0.3, 0.3 and 0.4, with tiny spacers
 * between them. Callbacks run only on click, and the dialog keeps no state.
 */
package ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datepicker.MessagePanel
import app.ui.node.ContentHost
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.ui.components.PreviewTinySpacing
import app.ui.components2.StyledTextButton

object ChoiceDialog {
    @Composable
    fun showDialog(
        numFiles: Int, launch: () -> Unit,
        clearError: () -> Unit, cloud: () -> Unit
    ) {
        val title = stringResource(2131756430)
        MessagePanel(
            text = stringResource(2131756241, numFiles),
            title = title,
            supportingContent = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    ContentHost(false) {
                        // Weights 0.3, 0.3 and 0.4 sum to 1, so if 200dp are left after the
                        // spacers, the buttons get 60dp, 60dp and 80dp; fill = true makes each
                        // button take its whole share.
                        val defaultButtonModifier = Modifier.weight(
                            weight = 0.3f,
                            fill = true,
                        )
                        // Start is 0dp, top is 16dp and end is 16dp, with bottom left at its 0dp
                        // default.
                        val paddingValues = PaddingValues(0.dp, 16.dp, 16.dp)
                        // Only this button uses the shared ButtonStyles content, so its label
                        // comes from that lambda rather than from this file.
                        TextButton(
                            onClick = launch,
                            modifier = defaultButtonModifier,
                            contentPadding = paddingValues,
                            content = ButtonStyles.buttonContent,
                        )
                        PreviewTinySpacing()
                        val secondButtonModifier = Modifier.weight(
                            weight = 0.3f,
                            fill = true,
                        )
                        val label = stringResource(2131756222)
                        val typography = LocalExtendedTypography.current.material
                        // The clearError button is drawn on the theme's error color, which sets it
                        // apart from the primary color used for cloud.
                        val color = LocalExtendedColors.current.material.error
                        StyledTextButton(
                            text = label,
                            onClick = clearError,
                            modifier = secondButtonModifier,
                            style = typography.button,
                            backgroundColor = color,
                        )
                        PreviewTinySpacing()
                        val thirdModifier = Modifier.weight(
                            weight = 0.4f,
                            fill = true,
                        )
                        // Uses the same button typography as the second button; only the label,
                        // weight, color and callback differ.
                        val text = stringResource(2131756783)
                        val color2 = LocalExtendedTypography.current.material
                        val color3 = LocalExtendedColors.current.material.primary
                        StyledTextButton(
                            text = text,
                            onClick = cloud,
                            modifier = thirdModifier,
                            style = color2.button,
                            backgroundColor = color3,
                        )
                    }
                }
            },
        )
    }
}
