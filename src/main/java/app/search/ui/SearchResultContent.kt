/*
 * Draws one search result as a row: an optional leading annotated text, the main text, and an
 * optional trailing caption. The caption converts its plain string to an AnnotatedString and
 * reuses the leading-text composable, so both side slots share the same minimum width, centering
 * and body style.
 */
package app.search.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

@Composable
fun SearchResultItem(
    state: SearchResultItemUiState<Any>,
    modifier: Modifier = Modifier
) {
    val commonModifier = modifier
        .optionalPadding(null, 13.dp, 14.dp)

    Row(
        modifier = commonModifier
    ) {
        // A null side text emits nothing, so the row then holds only the main text.
        if (state.startText != null) {
            SearchResultAnnotatedText(
                text = state.startText
            )
        }

        // weight(1f) makes the main text take all width left after the side texts are measured,
        // which pushes the caption to the far end.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f)
                .optionalPadding(null, null, null, null, null, LocalSpacing.current.extraSmall),
            text = state.text,
            style = LocalExtendedTypography.current.material.body1
        )

        if (state.endText != null) {
            SearchResultCaption(
                text = state.endText
            )
        }
    }
}

@Composable
fun SearchResultAnnotatedText(text: AnnotatedString) {
    // The 48.dp minimum keeps short side labels at least that wide.
    Text(
        modifier = Modifier
            .widthIn(min = 48.dp)
            .optionalPadding(null, null, null, null, null, LocalSpacing.current.extraSmall),
        text = text,
        textAlign = TextAlign.Center,
        style = LocalExtendedTypography.current.material.body1
    )
}

@Composable
fun SearchResultCaption(text: String) {
    SearchResultAnnotatedText(AnnotatedString(text))
}
