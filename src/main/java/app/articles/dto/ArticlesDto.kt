/*
 * Wraps one decoded article list with its list id.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing newTimeStamp key decodes as null.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.codelists.articles.data.model.ArticlesDto")
data class ArticlesDto(
  val articles: List<ArticleDto>,
  val articlesListId: Long,
  @SerialName("newTimeStamp")
  val newTimestamp: String? = null
)
