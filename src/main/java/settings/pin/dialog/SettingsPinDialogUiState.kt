/*
 * Snapshot the PIN card draws; the defaults are shown until the first combined value arrives.
 */
package settings.pin.dialog

data class SettingsPinDialogUiState(
    val invalidPin: Boolean = false,
    val inputPin: String = "",
    val correctPinLength: Int = 0
)
