/*
 * Serializable wrapper that holds the list of open tabs as its single field.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class OpenTabsDto(
    val openTabs: List<OpenTabDto>
)
