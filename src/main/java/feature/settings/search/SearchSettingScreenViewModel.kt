/*
 * Lets a settings search screen return one chosen category to its caller through the event sink. A
 * click either emits the category under "search_setting_result_key", or it stores an admin-only
 * category and opens the PIN route when the route arguments ask for authorization. After that,
 * authorizeAdminSettings emits the stored category. All three entry points share pendingResult, so
 * only the first result or back navigation is emitted.
 */
package feature.settings.search

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.events.EventSink
import app.sync.settings2.SettingsRoute
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory

internal class SearchSettingScreenViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigationManager: EventSink,
    context: Context?,
    defaultCoroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    // Cleared once a result has been delivered or the screen has been left, so this happens only once.
    private var pendingResult = true
    /**
     * Set only on the PIN path. While it is null, authorizeAdminSettings emits nothing.
     */
    private var selectedCategory: SettingsCategory? = null
    /**
     * Decoded from the saved state. Its authorizeAdminSettings flag decides whether admin-only
     * categories must pass the PIN first.
     */
    private val args = savedStateHandle.toRoute<SettingsRoute.SettingsSearch>()
    private val searchQuery = MutableStateFlow("")
    val searchQueryState = searchQuery

    fun onSettingsCategoryClick(
        category: SettingsCategory
    ) {
        viewModelScope.launch {
            when {
                // This branch does not check pendingResult, so an admin-only category can still
                // open the PIN route after a result was sent. The delivery that follows stays
                // guarded.
                category.isAdminAccessRequired && args.authorizeAdminSettings -> {
                    selectedCategory = category
                    navigationManager.emitBlock(SettingsRoute.SettingsPin, null)
                }

                pendingResult -> {
                    pendingResult = false

                    navigationManager.emitValue(
                        key = "search_setting_result_key",
                        value = category
                    )
                }

                else -> Unit
            }
        }
    }

    fun authorizeAdminSettings() {
        viewModelScope.launch {
            // takeIf drops the stored category once a result or a back event has already been
            // emitted.
            selectedCategory?.takeIf { pendingResult }?.let { category ->
                pendingResult = false

                navigationManager.emitValue(
                    key = "search_setting_result_key",
                    value = category
                )
            }
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            // Emits the end event only if no category was delivered first.
            if (pendingResult) {
                pendingResult = false
                navigationManager.emitEnd()
            }
        }
    }
}
