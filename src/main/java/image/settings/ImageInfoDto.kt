/*
 * Serializable image settings: a base URL, a company ref id and a list of setting entries.
 */
package image.settings

import kotlinx.serialization.Serializable

@Serializable
data class ImageInfoDto(
    val baseUrl: String,
    val companyRefId: Int,
    val settings: List<ImageInfoSettingDto>,
)
