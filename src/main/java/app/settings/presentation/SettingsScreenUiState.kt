package app.settings.presentation

import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

/**
 * The settings screen: the open category (null shows the category list), whether the admin PIN
 * was given (admin-only categories show), and whether the screen is still loading.
 */
data class SettingsScreenUiState(
    val selectedCategory: SettingsCategory? = null,
    val administratorSettingsEnabled: Boolean = false,
    val isLoading: Boolean = false,
)
