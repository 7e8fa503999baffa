/*
 * Models one article-set level for kotlinx.serialization, using short wire keys and nested item
 * entries.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing lvl or itms key decodes as level 0 or an empty list.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.codelists.articles.data.model.ArticleSetDto")
data class ArticleSetDto(
  val id: Long,
  @SerialName("lvl")
  val levelOrder: Int = 0,
  @SerialName("name")
  val levelName: String,
  @SerialName("itms")
  val items: List<ArticleSetItemDto> = emptyList()
) {
  /**
   * Both references default to null, so an entry may carry an article, a group number, both or
   * neither; qty is required.
   */
  @Serializable
  @SerialName("sk.aldatra.kit.provider.server.codelists.articles.data.model.ArticleSetDto.ArticleSetItemDto")
  data class ArticleSetItemDto(
    @SerialName("art")
    val articlePlu: String? = null,
    @SerialName("grpnr")
    val articleGroupNumber: Int? = null,
    @SerialName("qty")
    val quantity: Double
  )
}
