/*
 * Serializable sex value whose constants are written as "M" and "F".
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SexDto {
    @SerialName("M")
    MALE,

    @SerialName("F")
    FEMALE
}
