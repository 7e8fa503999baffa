/*
 * Groups the base URL, company id, paths and file extension for article images.
 */
package app.provider.articles

data class ArticleImageInfo(
    val baseUrl: String,
    val companyId: Int,
    val categoryPath: String,
    val formatPath: String,
    val fileExtension: String
)
