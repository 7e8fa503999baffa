/*
 * Serializable record of text tied to a bill item by billItemId, with a nullable
 * predefinedTextItemId.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class BillItemNoteDto(
    val id: String,
    val billItemId: String,
    val predefinedTextItemId: Long?,
    val text: String,
    val enabled: Boolean,
)
