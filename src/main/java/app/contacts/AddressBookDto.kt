/*
 * Serializable address-book entry whose properties travel under short keys such as cid or dd
 * instead of their Kotlin names, with branches nested as AddressBookBranchDto items.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null and may be omitted; id, et, vatp, dd, pp, eia, cr and a have no
 * default, so decoding requires them.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.contacts.data.model.AddressBookDto")
data class AddressBookDto(
    val id: Int,
    @SerialName("cid") val companyId: String? = null,
    @SerialName("cc") val countryCode: String? = null,
    @SerialName("abtid") val addressTypeIds: List<Int>? = null,
    @SerialName("et") val entityType: Int,
    @SerialName("reg") val registrationMark: String? = null,
    @SerialName("vatp") val vatPayer: Boolean,
    @SerialName("vat") val vat: String? = null,
    @SerialName("vatnr") val vatNumber: String? = null,
    @SerialName("dd") val dueDays: Int,
    @SerialName("pp") val penaltyPercentage: Double,
    @SerialName("eia") val electronicInvoiceAgreement: Boolean,
    @SerialName("cr") val credit: Double,
    @SerialName("a") val active: Boolean,
    @SerialName("bchs") val branches: List<AddressBookBranchDto>? = null,
)
