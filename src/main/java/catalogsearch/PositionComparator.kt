/*
 * Sorts articles by ascending order. Because 0 maps to Int.MAX_VALUE, orders 3, 0, 1 sort as 1, 3,
 * 0.
 */
package catalogsearch

import app.provider.articles.Article as ArticleModel

// Items without an order (0) are sorted last.
internal class PositionComparator : Comparator<ArticleModel> {
    override fun compare(
        o1: ArticleModel,
        o2: ArticleModel,
    ) = compareValues(
        if (o1.order == 0) Int.MAX_VALUE else o1.order,
        if (o2.order == 0) Int.MAX_VALUE else o2.order,
    )
}
