package norvoto

/**
 * The surrounding kiosk screen's actions: the back button and each touch, which restarts the
 * inactivity timer.
 */
data class NorvoToScreenOptions(
    val onBackButtonClick: () -> Unit,
    val onInactivity: () -> Unit,
)
