package app.closures.overview

import app.flow.TimeUtils

/**
 * Defaults are evaluated on every construction, so each new state ends at the current time.
 */
data class PluClosureIntervalDialogUiState(
    val show: Boolean = false,
    val since: LocalDateTimeMessenger = LocalDateTimeMessenger(
        currentInstant,
        TimeUtils.formatDateTimeValue(currentInstant)
    ),
    val till: LocalDateTimeMessenger = LocalDateTimeMessenger(
        TimeUtils.now(),
        TimeUtils.formatDateTimeValue(TimeUtils.now())
    ),
)
