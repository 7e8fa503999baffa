package app.settings.presentation

import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

/** Flow combiner that projects the category and two flags into UI state. */
internal class SettingsStateCombiner {
    /**
     * Arguments pass positionally, so flagOne and flagTwo must keep this order. A null category is
     * allowed.
     */
    suspend fun combine(
        category: SettingsCategory?,
        flagOne: Boolean,
        flagTwo: Boolean,
    ): SettingsScreenUiState = SettingsScreenUiState(category, flagOne, flagTwo)
}
