/*
 * Describes a physical address for XML serialization with xmlutil: each of the five string fields
 * is written as its own named child element, and the nested DeliveryAddress is marked
 * XmlElement(false).
 */
package app.fiscal

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Every property is a required constructor parameter with no default, so decoding fails if any of
 * them is absent.
 */
@Serializable
@XmlSerialName("PhysicalAddress")
data class PhysicalAddress(
    @XmlElement
    @XmlSerialName("Country")
    val country: String,
    @XmlElement
    @XmlSerialName("Municipality")
    val municipality: String,
    @XmlElement
    @XmlSerialName("StreetName")
    val streetName: String,
    @XmlElement
    @XmlSerialName("BuildingNumber")
    val buildingNumber: String,
    @XmlElement
    @XmlSerialName("PropertyRegistrationNumber")
    val propertyRegistrationNumber: String,
    @XmlElement(false)
    @XmlSerialName("DeliveryAddress")
    val deliveryAddress: DeliveryAddress
)
