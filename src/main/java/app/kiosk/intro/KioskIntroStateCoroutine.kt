/*
 * Builds the intro UI state, passing isSelected through as isLoading.
 */
package app.kiosk.intro

import android.net.Uri

fun kioskIntroState(
    isSelected: Boolean,
    uri: Uri?,
    status: ErrorType?
): KioskIntroUiState = KioskIntroUiState(isLoading = isSelected, logo = uri, errorType = status)
