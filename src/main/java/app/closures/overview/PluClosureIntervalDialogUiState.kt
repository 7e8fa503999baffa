/*
 * Holds the PLU interval dialog state. It is hidden by default, and since and till each pair a
 * current time value with its formatted text.
 */
package app.closures.overview

import app.flow.TimeUtils

data class PluClosureIntervalDialogUiState(
    val show: Boolean = false,
    val since: LocalDateTimeMessenger = LocalDateTimeMessenger(
        currentInstant(),
        with(TimeUtils) { currentInstant().formatDateTimeValue() }
    ),
    val till: LocalDateTimeMessenger = LocalDateTimeMessenger(
        TimeUtils.now(),
        with(TimeUtils) { TimeUtils.now().formatDateTimeValue() }
    ),
)
