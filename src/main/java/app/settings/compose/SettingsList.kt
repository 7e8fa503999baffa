/*
 * Adds settings entries to a lazy list: one category card for each enabled category the user may
 * see, followed by an administrator-settings button for non-admin users. The separate screen
 * composable obtains a view model and renders its paged data as a closures list.
 */
package app.settings.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import closures.ClosuresList
import closures.ClosuresScreenViewModel
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

@Composable
internal fun SettingsScreen(viewModel: ClosuresScreenViewModel = hiltViewModel()) {
    ClosuresList(lazyPagingItems = viewModel.pagingData.collectAsLazyPagingItems())
}

/**
 * Items follow the iteration order of enabledCategories, and the default set keeps enum
 * declaration order. A non-admin sees a category only when it does not require admin access.
 */
fun LazyListScope.addSettingsItems(
    isAdmin: Boolean,
    enabledCategories: Set<SettingsCategory> = SettingsCategory.entries.toSet(),
    onClickCategory: ((SettingsCategory) -> Unit)?,
    onOpenAdministratorSettings: () -> Unit = {},
    selectedCategory: SettingsCategory? = null,
) {
    // Visible entries
    enabledCategories.forEach { category ->
        if (isAdmin || !category.isAdminAccessRequired) {
            item(
                content = CategoryItem(
                    category = category, onClick = onClickCategory,
                    selectedCategory = selectedCategory
                )
            )
        }
    }

    // Admins get no button because they already see every enabled category.
    if (!isAdmin) {
        // Admin settings
        item(
            content = AdminSettingsButton(
                onClick = onOpenAdministratorSettings
            )
        )
    }
}
