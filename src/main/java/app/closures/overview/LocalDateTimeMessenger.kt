/*
 * Pairs a LocalDateTime with a formatted text string carried alongside it.
 */
package app.closures.overview

import kotlinx.datetime.LocalDateTime

data class LocalDateTimeMessenger(
    val localDateTime: LocalDateTime,
    val formattedText: String
)
