/*
 * Builds the pager's page content as a lambda that maps each page index to one screen. The screens
 * are the PLU and quantity keyboard input, the favorites article list, and a centered placeholder
 * message for the scanner. The lambda captures every callback and value passed in, so the caller
 * hands it straight to HorizontalPager.
 */
package ti

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.articles3.ArticleList
import app.catalog2.CatalogItem
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import sale.pluquantity.ArticlePluQuantityInput

/**
 * Not composable itself: it returns a composable lambda with a PagerScope receiver, which the
 * pager calls for each page index it shows.
 */
internal fun PagerContent(
    onKeyboardInputConfirm: (String) -> Unit,
    onKeyboardInputChange: (String) -> Unit,
    onKeyboardInputDoubleConfirm: (String) -> Unit,
    onKeyboardResetDone: () -> Unit,
    keyboardVisible: Boolean,
    articlesWithGroups: List<CatalogItem>,
    onArticleItemClick: (catalogItem: CatalogItem) -> Unit,
    onArticleItemLongClick: (catalogItem: CatalogItem) -> Unit,
): @Composable PagerScope.(page: Int) -> Unit = { page ->
    when (page) {
        // The branches match PagePosition indexes, so any other page index emits no content.
        PagePosition.ARTICLE_PLU_INPUT.position -> {
            ArticlePluQuantityInput(
                onKeyboardInputConfirm = onKeyboardInputConfirm,
                onKeyboardInputChange = onKeyboardInputChange,
                onKeyboardInputDoubleConfirm = onKeyboardInputDoubleConfirm,
                onKeyboardResetDone = onKeyboardResetDone,
                keyboardVisible = keyboardVisible
            )
        }
        PagePosition.FAVORITES.position -> {
            val spacing = LocalSpacing.current
            // The long-click callback is passed as ArticleList's onLinkClick, and the padding uses
            // the theme's extraSmall spacing.
            ArticleList(
                articles = articlesWithGroups,
                onItemClick = onArticleItemClick,
                modifier = Modifier.fillMaxSize(),
                onLinkClick = onArticleItemLongClick,
                contentPadding = PaddingValues(all = spacing.extraSmall),
            )
        }
        PagePosition.SCANNER.position -> {
            // The scanner page only shows centered text from the not_implemented string resource.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(id = R.string.not_implemented),
                    style = LocalExtendedTypography.current.body3
                )
            }
        }
    }
}
