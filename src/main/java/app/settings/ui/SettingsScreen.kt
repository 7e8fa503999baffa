/*
 * Renders the settings screen by collecting the view model's UI state and the printer controller's
 * state. It then swaps between the category list and one category page with a 700 ms cross-fade
 * keyed on selectedCategory. Each category page reads its own controller's state flow and sends
 * its actions back through the matching view model handler, so the screen only forwards events.
 * Over the page it layers a full-screen loader, a result dialog for app-operation messages and a
 * back handler.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.BackHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.loading.ActivationsLoading as FullScreenLoader
import management.AppManagementTarget
import appmanagement.viewmodel.AppManagementEvent
import app.lantazo.LantaZoSettingsScreen
import app.settings.document.DocumentSettingsComponent
import app.settings.peripherals.PeripheralsSettingsScreen
import app.settings.presentation.SettingsScreenViewModel
import app.settings.renderSettingsScreen
import app.settings.securityaccess.Content as SecurityAccessRightsSettingsScreen
import sale.settings.presentation.SaleSettingsScreen
import app.ui.result.showResultDialog
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import ui.infomessage.InfoMessageUiState
import ui.common.ActionVariant
import kotlinx.coroutines.launch

@Composable
internal fun SettingsContent(
    viewModel: SettingsScreenViewModel,
) {
    // App management launch data, app-operation loading and app-operation messages come from
    // printerController, while the selection, loading flag and admin access come from
    // viewModel.uiState. Both flows stop collecting when the lifecycle drops below STARTED.
    val printerController = viewModel.printerController
    val settingsState by printerController.uiState.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Reports the start first, then opens the app management screen
    val context = LocalContext.current
    with(settingsState.appManagementLaunchData) {
        // This check sits in an effect keyed on shouldLaunch, so recompositions that still see
        // shouldLaunch true do not run it again.
        LaunchedEffect(shouldLaunch) {
            // When shouldLaunch changes back to false, the effect restarts but does nothing, so
            // the activity opens only when the effect runs with the key set to true.
            if (shouldLaunch) {
                viewModel.onPrinterAction(action = AppManagementEvent.OnAppManagementActivityStarted)
                AppManagementActivity.start(
                    context,
                    AppManagementTarget.Runtime(isPostponeForbidden),
                )
            }
        }
    }

    // AnimatedContent keeps the outgoing page composed during the fade, so for up to 700 ms the
    // old page and the new page can both collect their state flows.
    AnimatedContent(
        targetState = uiState.selectedCategory,
        transitionSpec = {
            fadeIn(animationSpec = tween(durationMillis = 700)) togetherWith
                fadeOut(animationSpec = tween(durationMillis = 700))
        },
    ) { settingCategory ->
        when (settingCategory) {
            // A null selection shows the category list. onLoad starts loadSettings in
            // viewModelScope, so the load is not cancelled when this composition leaves.
            null -> AndroidSettingsScreen(
                administratorSettingsEnabled = uiState.administratorSettingsEnabled,
                onSettingCategoryClick = viewModel::selectCategory,
                onClearDialog = { viewModel.onPrinterAction(action = AppManagementEvent.OnCheckAppOperationsClick) },
                onAuthorize = viewModel::authorizeAdministratorSettings,
                onNavigateBack = { viewModel.clearSelection() },
                onLoad = { viewModel.viewModelScope.launch { viewModel.loadSettings() } },
            )

            // GENERAL renders the same list screen with the same callbacks as the null case.
            SettingsCategory.GENERAL -> AndroidSettingsScreen(
                administratorSettingsEnabled = uiState.administratorSettingsEnabled,
                onSettingCategoryClick = viewModel::selectCategory,
                onClearDialog = { viewModel.onPrinterAction(action = AppManagementEvent.OnCheckAppOperationsClick) },
                onAuthorize = viewModel::authorizeAdministratorSettings,
                onNavigateBack = { viewModel.clearSelection() },
                onLoad = { viewModel.viewModelScope.launch { viewModel.loadSettings() } },
            )

            SettingsCategory.CLOSURES_AND_PAYMENTS -> {
                val filterController = viewModel.filterController
                // Each page collects its controller's flow inside its own branch, so collection
                // starts only while that category is shown and stops once the branch leaves
                // composition.
                val filterState = filterController.closuresPaymentsSettingsState.collectAsStateWithLifecycle()
                renderSettingsScreen(
                    state = filterState.value,
                    onAction = viewModel::onFilterAction,
                )
            }

            SettingsCategory.PERIPHERALS -> {
                val serialController = viewModel.serialController
                val serialState = serialController.peripheralsSettingsState.collectAsStateWithLifecycle()
                PeripheralsSettingsScreen(
                    state = serialState.value,
                    onEvent = viewModel::onSerialAction,
                )
            }

            SettingsCategory.DOCUMENTS -> {
                val orderController = viewModel.orderController
                val orderState = orderController.settingsState.collectAsStateWithLifecycle()
                DocumentSettingsComponent(
                    state = orderState.value,
                    onAction = viewModel::onOrderAction,
                )
            }

            SettingsCategory.SALE -> {
                val saleController = viewModel.printController
                val saleState = saleController.saleSettingsState.collectAsStateWithLifecycle()
                SaleSettingsScreen(
                    state = saleState.value,
                    onAction = viewModel::onPrintAction,
                )
            }

            SettingsCategory.SECURITY_AND_ACCESS_RIGHTS -> {
                val timeoutController = viewModel.timeoutController
                val securityAccessRightsState =
                    timeoutController.securityAccessRightsSettingsState.collectAsStateWithLifecycle()
                SecurityAccessRightsSettingsScreen(
                    state = securityAccessRightsState.value,
                    onEvent = viewModel::onTimeoutAction,
                )
            }

            // Any category without a branch here falls to the else case and leaves the animated
            // slot empty.
            SettingsCategory.CUSTOMER_SYSTEM -> {
                val lantaZoController = viewModel.deviceInfoController
                val lantaZoState =
                    lantaZoController.settingsState.collectAsStateWithLifecycle()
                LantaZoSettingsScreen(
                    state = lantaZoState.value,
                    callback = viewModel::onDeviceInfoAction,
                )
            }

            else -> Unit
        }
    }

    // The loader shows while either the view model or an app operation is loading. It is drawn
    // after AnimatedContent, so it sits on top of the page.
    if (uiState.isLoading || settingsState.appOperationsLoading) {
        FullScreenLoader()
    }

    // A null message leaves dialogState null; otherwise the text is wrapped with the single-action
    // variant. Dismissing the dialog sends OnClearAppOperationsInfoMessage through
    // onPrinterAction.
    val dialogState = settingsState.appOperationsInfoMessage?.let {
        InfoMessageUiState(
            message = it,
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        )
    }
    showResultDialog(dialogState) { viewModel.onPrinterAction(action = AppManagementEvent.OnClearAppOperationsInfoMessage) }

    // BackHandler is enabled by default, so back always goes to clearSelection,
    // including when the category list is already shown.
    with(receiver = viewModel) {
        BackHandler(onBack = ::clearSelection)
    }
}
