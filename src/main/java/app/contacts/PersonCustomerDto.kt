/*
 * Describes one person customer for kotlinx.serialization, mapping short wire keys such as "fn" or
 * "pts" onto readable property names; the nested sex and card values are encoded through their own
 * serializable types.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys id, cnr, dp, pts and a have no default, so decoding fails when any of them is absent; every
 * other key may be left out and then becomes null.
 */
@Serializable
data class PersonCustomerDto(
    @SerialName("id") val id: Int,
    @SerialName("cnr") val customerNumber: Int,
    @SerialName("fn") val firstName: String? = null,
    @SerialName("ln") val lastName: String? = null,
    @SerialName("st") val street: String? = null,
    @SerialName("cy") val city: String? = null,
    @SerialName("zc") val zipCode: String? = null,
    @SerialName("cc") val countryCode: String? = null,
    @SerialName("rn") val region: String? = null,
    @SerialName("pnr") val phoneNumber: String? = null,
    @SerialName("eml") val email: String? = null,
    @SerialName("sex") val sex: SexDto? = null,
    @SerialName("pcid") val priceId: Int? = null,
    @SerialName("dp") val discountPercentage: Double,
    @SerialName("pts") val points: Double,
    @SerialName("bd") val birthDate: String? = null,
    @SerialName("tlg1") val note: String? = null,
    @SerialName("euid") val externalId: String? = null,
    @SerialName("cds") val cards: List<CardDto>? = null,
    @SerialName("a") val active: Boolean
)
