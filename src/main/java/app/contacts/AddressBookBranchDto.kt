/*
 * Describes one address book branch as a kotlinx.serialization data class, mapping each property
 * to a short wire key through @SerialName.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, branchNumber, discountPercentage and active have no defaults, so decoding input that lacks
 * any of them fails; other properties decode to null when absent.
 */
@Serializable
@SerialName("com.example.kit.provider.server.contacts.data.model.AddressBookBranchDto")
data class AddressBookBranchDto(

    @SerialName("id")
    val id: Int,

    @SerialName("bnr")
    val branchNumber: Int,

    @SerialName("n")
    val name: String? = null,

    @SerialName("st")
    val street: String? = null,

    @SerialName("cy")
    val city: String? = null,

    @SerialName("zc")
    val zipCode: String? = null,

    @SerialName("pnr")
    val phoneNumber: String? = null,

    @SerialName("eml")
    val email: String? = null,

    @SerialName("ctpn")
    val contactPerson: String? = null,

    @SerialName("pcid")
    val priceId: Int? = null,

    @SerialName("dp")
    val discountPercentage: Double,

    @SerialName("tlg1")
    val note: String? = null,

    @SerialName("a")
    val active: Boolean,
)
