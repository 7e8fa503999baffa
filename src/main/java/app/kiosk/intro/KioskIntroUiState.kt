/*
 * Immutable snapshot of the intro screen's loading flag, logo and error.
 */
package app.kiosk.intro

import android.net.Uri

data class KioskIntroUiState(
    val isLoading: Boolean = false,
    val logo: Uri? = null,
    val errorType: ErrorType? = null
)
