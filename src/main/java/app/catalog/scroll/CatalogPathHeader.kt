/*
 * Shows the catalog's current navigation as two centered lines in a Column spaced by the medium
 * spacing. The first line names the groups along the path. The second line picks one of three
 * string resources from the path length and the depth.
 */
package app.catalog.scroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import catalog.Item.Group
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * A label for the Catalog current navigation details.
 *
 * @param catalogPath Current navigation path.
 * @param depth Current navigation depth 0 -> 1(...) -> Max App Nav level.
 * @param modifier A passed modifier from this component's parent.
 */
@Composable
fun CatalogPathHeader(catalogPath: List<Group>, depth: Int, modifier: Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Names are joined with " -> ", so a path [A, B] reads "A -> B" and an empty path gives an
        // empty line.
        Text(
            catalogPath.joinToString(" -> ") { it.name },
            color = LocalExtendedColors.current.material.primary,
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body1
        )
        Text(
            stringResource(
                when {
                    // With no groups in the path, only depth 0 shows the path label; any other
                    // depth shows the catalog details text.
                    catalogPath.isEmpty() -> {
                        if (depth == 0) R.string.label_catalog_path else R.string.free_text_catalog_details
                    }

                    (catalogPath.size == 1) -> {
                        // One group at depth 1 shows the path label, while one group at any other
                        // depth shows the item details text.
                        if (depth == 1) R.string.label_catalog_path else R.string.free_text_catalog_item_details
                    }

                    else ->
                        R.string.label_catalog_path
                }
            ),
            textAlign = TextAlign.Center,
            style = LocalExtendedTypography.current.material.body2
        )
    }
}
