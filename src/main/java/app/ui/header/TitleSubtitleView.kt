/*
 * Draws a title above a subtitle, both centered, with the title in the h1 style and the subtitle
 * in body1 from the extended typography.
 */
package app.ui.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun renderTitleSubtitle(title: String, subtitle: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TextAlign.Center centers wrapped lines inside each Text, while horizontalAlignment only
        // centers the Text boxes.
        Text(text = title, textAlign = TextAlign.Center, style = LocalExtendedTypography.current.material.h1)
        Text(text = subtitle, textAlign = TextAlign.Center, style = LocalExtendedTypography.current.material.body1)
    }
}
