/*
 * Models a customer identifier as one of three serializable kinds, each wrapping a string. As a
 * sealed interface marked @Serializable, kotlinx.serialization encodes it polymorphically and
 * writes the subtype's SerialName as the discriminator. Those names must stay unchanged for data
 * that is already encoded to decode again.
 */
package app.bill

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.codelists.bills.domain.model.BillLantaZoCustomerId")
sealed interface BillLantaZoCustomerId {
    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.bills.domain.model.BillLantaZoCustomerId.ExternalIdentifier")
    class ExternalIdentifier(val identifier: String) : BillLantaZoCustomerId
    {
        override fun toString(): String {
            return "ExternalIdentifier(identifier=$identifier)"
        }

        // Equality first checks the concrete subtype, so ExternalIdentifier("7") is not equal to
        // CompanyIdentifier("7") even though both wrap the same text.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExternalIdentifier) return false

            if (identifier != other.identifier) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is just the string's hash, so equal identifiers of different kinds collide,
            // and equals is what separates them.
            return identifier.hashCode()
        }
    }

    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.bills.domain.model.BillLantaZoCustomerId.CompanyIdentifier")
    class CompanyIdentifier(val identifier: String) : BillLantaZoCustomerId
    {
        override fun toString(): String {
            return "CompanyIdentifier(identifier=$identifier)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompanyIdentifier) return false

            if (identifier != other.identifier) return false

            return true
        }

        // Same rule as the other kinds: the hash ignores the subtype.
        override fun hashCode(): Int {
            return identifier.hashCode()
        }
    }

    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.bills.domain.model.BillLantaZoCustomerId.PersonIdentifier")
    class PersonIdentifier(val identifier: String) : BillLantaZoCustomerId
    {
        override fun toString(): String {
            return "PersonIdentifier(identifier=$identifier)"
        }

        // Like the other two kinds, this requires the same subtype and the same identifier text.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PersonIdentifier) return false

            if (identifier != other.identifier) return false

            return true
        }

        override fun hashCode(): Int {
            return identifier.hashCode()
        }
    }
}
