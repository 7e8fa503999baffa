package app.closure

import app.provider.articles.Country
import kotlinx.datetime.Instant

/**
 * A PLU closure for the since–till period: each group header with its PLU lines, signed with the
 * cashier's name.
 */
data class PluClosureData(
    val cashierName: String,
    val country: Country,
    val since: Instant,
    val till: Instant,
    val pluClosureDataMap: Map<PluClosureHeader, List<PluClosureBody>>,
)
