/*
 * Compose pieces that show an article: a centered title above a fixed, centered hint line, stacked
 * in a column. renderArticle combines the other two, and both read their typography from
 * composition locals.
 */
package settings.country

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun renderArticleTitle(
    articleName: String
) {
    // The title sets its onSurface color explicitly from the extended colors, unlike the footer.
    Text(
        text = articleName,
        style = LocalExtendedTypography.current.material.h6,
        color = LocalExtendedColors.current.material.onSurface,
        textAlign = TextAlign.Center
    )
}

@Composable
fun renderArticle(
    articleName: String,
    modifier: Modifier = Modifier
) {
    // The gap between the title and the footer is LocalSpacing's medium value. The caller's
    // modifier applies only to this column.
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        renderArticleTitle(articleName = articleName)
        renderArticleFooter()
    }
}

@Composable
fun renderArticleFooter() {
    // Always shows the price_input_hint string, whatever the article. No color is set, so the
    // color is left to Text's default.
    Text(
        text = stringResource(R.string.price_input_hint),
        style = LocalExtendedTypography.current.material.body2,
        textAlign = TextAlign.Center
    )
}
