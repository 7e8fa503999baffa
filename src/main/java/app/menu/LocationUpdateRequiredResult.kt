/*
 * Reports whether a location update is required, along with a nullable reading.
 */
package app.menu

import address.Reading

data class LocationUpdateRequiredResult(
    val required: Boolean,
    val location: Reading? ,
)
