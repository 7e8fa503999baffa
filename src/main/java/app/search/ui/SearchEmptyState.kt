/*
 * Centres a message in all the space its parent gives, in place of a search result list that came
 * back empty; it keeps no state and only lays out the text it is handed.
 */
package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/** Shown in place of the result list when a search found nothing. */
@Composable
fun SearchEmptyState(message: String, modifier: Modifier = Modifier) {
    // fillMaxSize comes before padding, so the box still takes the whole area and the large
    // spacing insets the text inside it rather than shrinking the box.
    Box(modifier = modifier.fillMaxSize().padding(LocalSpacing.current.large), contentAlignment = Alignment.Center) {
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.subtitle1,
        )
    }
}
