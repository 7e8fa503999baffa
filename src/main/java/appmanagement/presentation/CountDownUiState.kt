/*
 * Countdown length and seconds left; a remainingTime of 0 triggers the reboot.
 */
package appmanagement.presentation

data class CountDownUiState(
    val totalTime: Int = 0,
    val remainingTime: Int = 0,
)
