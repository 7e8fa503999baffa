package feature.settings.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import app.R
import app.dimens.LocalSpacing
import app.search.ui.SearchField
import app.settings.compose.CategoryItem
import app.settings.presentation.categoryTitle
import app.settings.presentation.subCategoryTitle
import settings.pin.ui.PinEnteredCorrectlyCallback
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/**
 * Searches the settings: the categories whose title, or the title of one of their sub-categories,
 * holds the typed text (any case). A tap on one hands it back (an admin-only one after the PIN).
 */
@Composable
internal fun SearchSettingScreen(
    backStackEntry: NavBackStackEntry,
    viewModel: SearchSettingScreenViewModel? = null,
) {
    val searchViewModel = viewModel ?: hiltViewModel<SearchSettingScreenViewModel>(backStackEntry)
    val query by searchViewModel.searchQueryState.collectAsStateWithLifecycle()
    // The PIN dialog answers on this entry; a correct PIN hands back the category picked before.
    PinEnteredCorrectlyCallback(backStackEntry) { searchViewModel.authorizeAdminSettings() }
    BackHandler(onBack = searchViewModel::navigateBack)

    val titles = SettingsCategory.entries.associateWith { category ->
        listOf(categoryTitle(category)) +
            SettingsSubCategory.entries.filter { it.category == category }.map { subCategoryTitle(it) }
    }
    val found = SettingsCategory.entries.filter { category ->
        titles.getValue(category).any { it.contains(query.trim(), ignoreCase = true) }
    }
    LazyColumn(verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)) {
        item {
            SearchField(
                placeholder = stringResource(R.string.search_hint),
                onValueChange = { searchViewModel.searchQueryState.value = it },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        found.forEach { category ->
            item(content = CategoryItem(category, searchViewModel::onSettingsCategoryClick, null))
        }
    }
}
