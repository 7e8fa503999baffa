/*
 * Declares the namespace constants that the fiscal XML classes share, together with the
 * OrganizationUnit element. That element pairs a cash-register code and type with an optional unit
 * name and an optional address.
 */
package app.fiscal

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

// XML namespace and prefix of the fiscal data schema
internal const val NAMESPACE = "http://financnasprava.sk/daldenor/udaje/schema/v2"
/**
 * Every XmlSerialName shown in this package passes this prefix, so changing it changes the prefix
 * of all those elements together.
 */
internal const val PREFIX = "eu"

/**
 * Only cashRegisterCode and cashRegisterType are required here, while physicalAddress is nullable.
 * In IdentityData the same address type is mandatory.
 */
@Serializable
@XmlSerialName(value = "OrganizationUnit", namespace = NAMESPACE, prefix = PREFIX)
data class OrganizationUnit internal constructor(
    @XmlElement(true)
    @XmlSerialName(value = "OrganizationUnitName", namespace = NAMESPACE, prefix = PREFIX)
    val organizationUnitName: String?,
    @XmlElement(true)
    @XmlSerialName(value = "CashRegisterCode", namespace = NAMESPACE, prefix = PREFIX)
    val cashRegisterCode: String,
    @XmlElement(true)
    @XmlSerialName(value = "CashRegisterType", namespace = NAMESPACE, prefix = PREFIX)
    val cashRegisterType: String,
    @XmlElement(false)
    @XmlSerialName(value = "PhysicalAddress", namespace = NAMESPACE, prefix = PREFIX)
    val physicalAddress: PhysicalAddress?
)
