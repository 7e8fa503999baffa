/*
 * Draws a full-width section header for the articles list: a caption-styled label and a horizontal
 * rule, centred vertically in one row.
 */
package app.summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalExtendedTypography as LocalAppTypography
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing

/**
 * Header row with the articles label followed by a divider filling the remaining width
 */
@Composable
fun ArticlesPlaceholderContent() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.router_label_product_articles),
            style = LocalAppTypography.current.material.caption
        )
        // weight(1f) gives the divider whatever width the label and the small gap leave, so a
        // longer label shortens the rule rather than overflowing.
        Divider(modifier = Modifier.weight(1f))
    }
}
