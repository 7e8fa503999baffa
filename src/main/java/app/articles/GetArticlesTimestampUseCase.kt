/*
 * Reads the stored article timestamp once and converts the ISO instant to local date-time in the
 * system zone. It returns null if none is stored.
 */
package app.articles

import app.codelists.data.CodeListsSettings
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class GetArticlesTimestampUseCase(private val dataSource: CodeListsSettings) {
    suspend operator fun invoke(): LocalDateTime? =
        dataSource.articlesTimestamp.first()?.let {
            Instant.parse(it).toLocalDateTime(TimeZone.currentSystemDefault())
        }
}
