/*
 * Describes one snackbar to show: its type, message, up to two action labels and an optional
 * display duration.
 */
package sale.snackbar

import kotlin.time.Duration
import ui.resources.StringResource

data class SnackbarUiState(
    val type: SnackbarType,
    val message: StringResource,
    val actionLabel1: StringResource?,
    val actionLabel2: StringResource?,
    val customDisplayDuration: Duration?,
)
