/*
 * Serializable measure unit; when decoded input omits defaultValue or type, they fall back to 1
 * and DEFAULT.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto

import kotlinx.serialization.Serializable

@Serializable
data class MeasureUnitDto(
    val id: Short,
    val name: String?,
    val decimalPlaces: Int,
    val defaultValue: Int = 1,
    val type: Type = Type.DEFAULT
) {
    @Serializable
    enum class Type {
        DEFAULT, WEIGHT
    }
}
