/*
 * These are the events that the automatic-logout controls send upward: a newly chosen option or
 * edited timeout text.
 */
package app.settings.securityaccess

import androidx.compose.ui.text.input.TextFieldValue

sealed interface SecurityAccessRightsSettingsEvent {

    data class SetOption(val option: TimeoutOption) : SecurityAccessRightsSettingsEvent

    /**
     * It carries the raw TextFieldValue, with its text and selection. No number parsing or range
     * check happens here.
     */
    data class SetTimeout(val minutes: TextFieldValue) : SecurityAccessRightsSettingsEvent
}
