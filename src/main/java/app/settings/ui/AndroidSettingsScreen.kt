package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalSpacing
import app.settings.compose.DeviceInfoSection
import app.settings.compose.TopBarWithNavigation
import app.settings.compose.addSettingsItems
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

/**
 * The settings' category list: the device summary (whose button checks for app updates through
 * [onClearDialog]), then one card per category except GENERAL; admin-only categories show only
 * when [administratorSettingsEnabled], else a button asks for the admin PIN ([onAuthorize]).
 * The top bar's action ([onLoad]) opens the settings search.
 */
@Composable
fun AndroidSettingsScreen(
    administratorSettingsEnabled: Boolean,
    onSettingCategoryClick: (SettingsCategory) -> Unit,
    onClearDialog: () -> Unit,
    onAuthorize: () -> Unit,
    onNavigateBack: () -> Unit,
    onLoad: () -> Unit,
) {
    Scaffold(
        topBar = { TopBarWithNavigation(title = stringResource(R.string.settingsTitle), expanded = true, navigationIcon = onLoad, onNavigateUp = onNavigateBack) },
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues).padding(LocalSpacing.current.medium),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        ) {
            item { DeviceInfoSection(onCheckAppUpdatesClick = onClearDialog) }
            addSettingsItems(
                isAdmin = administratorSettingsEnabled,
                enabledCategories = SettingsCategory.entries.filter { it != SettingsCategory.GENERAL }.toSet(),
                onClickCategory = onSettingCategoryClick,
                onOpenAdministratorSettings = onAuthorize,
            )
        }
    }
}
