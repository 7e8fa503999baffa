package app.billing2

/**
 * A row of ArticleImageQueries.articlesWithImages: an article's plu (as id) and its image.
 */
data class ArticlesWithImages(
    val id: String,
    val image: String?,
)
