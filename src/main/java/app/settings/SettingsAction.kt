/*
 * User intents sent from the settings screen to its handler, one per editable setting, each
 * carrying the newly chosen value.
 */
package app.settings

import config.Setting

sealed interface SettingsAction {
    data class SetNorroRelMode(val option: Setting.NorroRel.NorroRelOption) : SettingsAction
    data class SetDrawerAccumulationEnabled(val enabled: Boolean) : SettingsAction
    data class SetAutomaticDrawerOptionEnabled(val option: Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption, val enabled: Boolean) : SettingsAction
}
