/*
 * Maps an identity record onto the IdentityData XML element through kotlinx.serialization and
 * xmlutil. Each property becomes a child element qualified by the shared NAMESPACE and PREFIX, and
 * OrganizationUnit and PhysicalAddress are nested as their own annotated objects.
 */
package app.fiscal

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The four string properties are written as simple child elements; ico and icDph are nullable,
 * while dic and the full name are required. The internal constructor means only code inside this
 * module can create instances.
 */
@Serializable
@XmlSerialName(value = "IdentityData", namespace = NAMESPACE, prefix = PREFIX)
data class IdentityData internal constructor(
    @XmlElement(true)
    @XmlSerialName(value = "Ico", namespace = NAMESPACE, prefix = PREFIX)
    val ico: String?,
    @XmlElement(true)
    @XmlSerialName(value = "Dic", namespace = NAMESPACE, prefix = PREFIX)
    val dic: String,
    @XmlElement(true)
    @XmlSerialName(value = "IcDph", namespace = NAMESPACE, prefix = PREFIX)
    val icDph: String?,
    @XmlElement(true)
    @XmlSerialName(value = "CorporateBodyFullName", namespace = NAMESPACE, prefix = PREFIX)
    val corporateBodyFullName: String,
    @XmlElement(false)
    @XmlSerialName(value = "OrganizationUnit", namespace = NAMESPACE, prefix = PREFIX)
    val organizationUnit: OrganizationUnit,
    @XmlElement(false)
    @XmlSerialName(value = "PhysicalAddress", namespace = NAMESPACE, prefix = PREFIX)
    val physicalAddress: PhysicalAddress
)
