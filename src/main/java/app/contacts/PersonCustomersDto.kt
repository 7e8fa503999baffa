/*
 * Holds a serializable customer batch; the list is required and the timestamp optional.
 */
package app.contacts

import kotlinx.serialization.Serializable

@Serializable
data class PersonCustomersDto(
    val customers: List<PersonCustomerDto>,
    val newTimeStamp: String? = null
)
