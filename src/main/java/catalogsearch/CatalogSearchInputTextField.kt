/*
 * Renders a bordered search row with an icon, a single-line text field, a faded hint while the
 * field is empty and a clear button while it holds text. The typed text lives in local remembered
 * state. Every edit and every clear updates that state first and then reports the new value
 * through onInputChange, so the caller only receives strings and never drives the field's
 * contents.
 */
package catalogsearch

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.common.presentation.delayedRequestFocus
import app.dimens.LocalBorders
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import res.ids.R

@Composable
fun CatalogSearchInputTextField(
    modifier: Modifier = Modifier,
    onInputChange: (String) -> Unit,
    focusRequested: Boolean = true,
) {
    // The text is held here rather than by the caller, and it starts over as empty if this
    // composable leaves composition, since remember does not survive that.
    var text by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Keyed on the remembered requester, which never changes, so delayedRequestFocus runs once
    // when the field enters composition, not on every recomposition.
    LaunchedEffect(focusRequester) {
        delayedRequestFocus(focusRequester)
    }

    val dimensions = LocalDimensions.current
    val shapes = LocalShapes.current
    val spacing = LocalSpacing.current
    Row(
        modifier = modifier
            .height(96.dp)
            .clip(shapes.small)
            .border(LocalBorders.current.small, LocalExtendedColors.current.outline, shapes.small)
            .padding(horizontal = spacing.medium, vertical = spacing.small),
        horizontalArrangement = Arrangement.spacedBy(spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = ImageSource.Factory.fromResId(R.drawable.ic_search).rememberPainter(),
            contentDescription = stringResource(R.string.search),
            modifier = Modifier.size(32.dp),
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Shared by the hint and the input, so both start at the same horizontal offset and
            // the hint sits exactly where typed text will appear.
            val textModifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.small)
            val textStyle = LocalExtendedTypography.current.material.subtitle1

            // Placeholder shown while nothing has been typed
            if (text.isEmpty()) {
                // Layered in the same Box as the text field, and removed as soon as the text
                // becomes non-empty, for example after the first keystroke.
                Text(
                    text = stringResource(R.string.search_hint),
                    modifier = textModifier,
                    style = textStyle.copy(color = textStyle.color.copy(alpha = 0.5f)),
                )
            }

            // Local state is written before the caller is told, so the hint and the clear button
            // react to the same value that onInputChange receives.
            BasicTextField(
                value = text,
                onValueChange = {
                    text = it
                    onInputChange(it)
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .then(textModifier),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                singleLine = true,
            )
        }

        // Present only while there is text. Clicking it empties the field and reports the empty
        // string, which also brings the hint back.
        if (text.isNotEmpty()) {
            IconButton(
                onClick = {
                    text = ""
                    onInputChange(text)
                },
            ) {
                Icon(
                    painter = ImageSource.Factory.fromResId(R.drawable.ic_clear).rememberPainter(),
                    contentDescription = null,
                )
            }
        }
    }
}
