/*
 * Lays out an optional label and an editable text field side by side in one row, inside a
 * ContentWrapper. The caller owns the TextFieldValue and must pass a FocusRequester. Edits go back
 * through onValueChange, and key events reach onPreviewKeyEvent through onKeyboardAction. Both
 * children align by baseline, so the label text lines up with the input text.
 */
package app.indicator

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedDimens
import app.dimens.LocalExtendedTypography
import app.keyboard.KeyboardAction
import app.keyboard.onKeyboardAction
import ui.text.ContentWrapper

object TextFieldScaffold {

    /**
     * The four Dp parameters set start, top, end and bottom padding in that order, by default 13,
     * 4, 13 and 5 dp. Because onValueChange defaults to a no-op, a caller that leaves it out gets
     * a field that never shows typed text.
     */
    @Composable
    fun TextField(
        textFieldValue: TextFieldValue,
        modifier: Modifier = Modifier,
        onValueChange: (TextFieldValue) -> Unit = {},
        label: String?,
        padding: Dp = 13.dp,
        sendContextDataOnGpu: Dp = 4.dp,
        receiveKeyEvent: Dp = 13.dp,
        sequence: Dp = 5.dp,
        singleLineNamingLib: Boolean = true,
        onPreviewKeyEvent: (KeyboardAction) -> Boolean,
        focusRequester: FocusRequester,
    ) {

        ContentWrapper {
            // The padding is chained after the caller's modifier, so it sits inside any size or
            // background that modifier sets.
            Row(
                modifier = modifier.then(
                    Modifier.padding(
                        start = padding,
                        top = sendContextDataOnGpu,
                        end = receiveKeyEvent,
                        bottom = sequence
                    )
                )
            ) {

                // With a null label the row holds only the field, and longer labels are capped at
                // 320 dp and ellipsized.
                if (label != null) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .widthIn(max = 320.dp)
                            .alignByBaseline()
                            .padding(end = LocalExtendedDimens.current.spacing),
                        overflow = TextOverflow.Ellipsis,
                        style = LocalExtendedTypography.current.material.body1
                    )
                }

                BasicTextField(
                    value = textFieldValue,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .alignByBaseline()
                        .focusRequester(focusRequester)
                        .onKeyboardAction(onPreviewKeyEvent),
                    textStyle = LocalExtendedTypography.current.material.h6,
                    singleLine = singleLineNamingLib
                )
            }
        }
    }
}
