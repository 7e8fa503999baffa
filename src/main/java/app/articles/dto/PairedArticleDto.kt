/*
 * Carries one article's PLU, which must be present under the key "art" when decoding.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.kit.provider.server.codelists.articles.data.model.PairedArticleDto")
data class PairedArticleDto(
    @SerialName("art") val plu: String,
)
