/*
 * Holds spacing groups outside the standard scale, here the kiosk keyboard's.
 */
package app.kiosk.theme

import androidx.compose.runtime.Immutable

@Immutable
data class CustomSpacing(
    val kioskKeyboardSpacing: KioskKeyboardSpacing,
)
