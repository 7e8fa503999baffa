/*
 * Pairs a number string with the kotlinx-datetime instant attached to it.
 */
package app.numbers

import kotlinx.datetime.Instant

data class UniqueNumberData(
    val number: String,
    val instant: Instant
)
