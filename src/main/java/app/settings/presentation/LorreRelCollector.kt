package app.settings.presentation

import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory
import kotlinx.coroutines.flow.first

/** On the mobile waiter subcategory, waits until loading has ended and then sets the controller's loading flag. */
internal class LorreRelCollector(private val viewModel: SettingsScreenViewModel) {
    suspend operator fun invoke() {
        // Any other subcategory returns at once and leaves the controller untouched.
        if (viewModel.navArgs.subCategory != SettingsSubCategory.MOBILE_WAITER) return
        // Suspends until loading first reports false. If it never does, the controller flag is
        // never set.
        viewModel.loading.first { !it }
        viewModel.orderController.isLoading.value = true
    }
}
