/*
 * Serializable image setting entry: category and format paths, a file extension and an active
 * flag.
 */
package image.settings

import kotlinx.serialization.Serializable

@Serializable
data class ImageInfoSettingDto(
    val categoryPath: String,
    val formatPath: String,
    val fileExtension: String,
    val active: Boolean,
)
