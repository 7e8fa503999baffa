/*
 * Holds the validated number text and the combined date-time passed to confirm.
 */
package app.paragon

import kotlinx.datetime.Instant

data class ParagonFormData(
    val number: String,
    val dateTime: Instant,
)
