package app.fiscal

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

// Data class for DeliveryAddress
@Serializable // from kotlinx.serialization
@XmlSerialName(value = "DeliveryAddress", namespace = NAMESPACE, prefix = PREFIX) // from nl.adaptivity.xmlutil.serialization
data class DeliveryAddress internal constructor(
    @XmlElement(true)
    @XmlSerialName(value = "PostalCode", namespace = NAMESPACE, prefix = PREFIX)
    val postalCode: String
)
