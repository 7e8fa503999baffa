package app.settings.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.BackHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.appmanagement.navigation.AppManagementStartArgs
import appmanagement.viewmodel.AppManagementEvent
import app.settings.peripherals.PeripheralsSettingsScreen
import app.settings.securityaccess.SecurityAccessRightsSettingsScreen
import app.ui.result.showResultDialog
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import ui.infomessage.InfoMessageUiState
import ui.common.ActionVariant
import kotlinx.coroutines.launch

@Composable
fun SettingsContent(
    viewModel: SettingsScreenViewModel,
) {
    val printerController = viewModel.printerController
    val settingsState by printerController.state.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Reports the start first, then opens the app management screen
    with(settingsState.appManagementLaunchData) {
        // This check sits in the composable body rather than in an effect, so it runs again on
        // every recomposition that still sees shouldLaunch true.
        if (shouldLaunch) {
            viewModel.onPrinterAction(event = AppManagementEvent.OnAppManagementActivityStarted)
            AppManagementActivity.start(
                LocalContext.current,
                AppManagementStartArgs.Launch(payload),
            )
        }
    }

    // Keyed on the selected category, where null means no category is open. Fade in and fade out
    // both last 700 ms and play together, so the old and new screens overlap during a switch.
    AnimatedContent(
        targetState = uiState.selectedCategory,
        transitionSpec = {
            fadeIn(animationSpec = tween(durationMillis = 700)) togetherWith
                fadeOut(animationSpec = tween(durationMillis = 700))
        },
    ) { settingCategory ->
        when (settingCategory) {
            // The null and GENERAL cases render the same screen with identical callbacks. onLoad
            // launches loadSettings in the view model's scope, so the load is not cancelled when
            // this content leaves composition.
            null -> AndroidSettingsScreen(
                administratorSettingsEnabled = uiState.administratorSettingsEnabled,
                onSettingCategoryClick = viewModel::onSettingCategoryClick,
                onClearDialog = { viewModel.onPrinterAction(event = AppManagementEvent.OnCheckAppOperationsClick) },
                onAuthorize = viewModel::authorizeAdministratorSettings,
                onNavigateBack = { viewModel.navigateBackToCategories() },
                onLoad = { viewModel.viewModelScope.launch { viewModel.loadSettings() } },
            )

            SettingsCategory.GENERAL -> AndroidSettingsScreen(
                administratorSettingsEnabled = uiState.administratorSettingsEnabled,
                onSettingCategoryClick = viewModel::onSettingCategoryClick,
                onClearDialog = { viewModel.onPrinterAction(event = AppManagementEvent.OnCheckAppOperationsClick) },
                onAuthorize = viewModel::authorizeAdministratorSettings,
                onNavigateBack = { viewModel.navigateBackToCategories() },
                onLoad = { viewModel.viewModelScope.launch { viewModel.loadSettings() } },
            )

            // Each category collects only its own controller's state, and only while that category
            // is shown. Collection pauses when the lifecycle drops below STARTED.
            SettingsCategory.CLOSURES_AND_PAYMENTS -> {
                val filterController = viewModel.filterController
                val filterState = filterController.state.collectAsStateWithLifecycle()
                ClosuresPaymentsSettingsScreen(
                    state = filterState.value,
                    onAction = viewModel::onClosuresPaymentsSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            SettingsCategory.PERIPHERALS -> {
                val serialController = viewModel.serialController
                val serialState = serialController.state.collectAsStateWithLifecycle()
                PeripheralsSettingsScreen(
                    state = serialState.value,
                    onAction = viewModel::onPeripheralsSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            SettingsCategory.DOCUMENTS -> {
                val orderController = viewModel.orderController
                val orderState = orderController.state.collectAsStateWithLifecycle()
                DocumentSettingsScreen(
                    state = orderState.value,
                    onAction = viewModel::onDocumentSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            SettingsCategory.SALE -> {
                val saleController = viewModel.printController
                val saleState = saleController.state.collectAsStateWithLifecycle()
                SaleSettingsScreen(
                    state = saleState.value,
                    onAction = viewModel::onSaleSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            SettingsCategory.SECURITY_AND_ACCESS_RIGHTS -> {
                val deviceInfoController = viewModel.deviceInfoController
                val securityAccessRightsState =
                    deviceInfoController.state.collectAsStateWithLifecycle()
                SecurityAccessRightsSettingsScreen(
                    state = securityAccessRightsState.value,
                    onAction = viewModel::onSecurityAccessRightsSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            SettingsCategory.CUSTOMER_SYSTEM -> {
                val lantaZoController = viewModel.timeoutController
                val lantaZoState =
                    lantaZoController.state.collectAsStateWithLifecycle()
                LantaZoSettingsScreen(
                    state = lantaZoState.value,
                    onAction = viewModel::onLantaZoSettingsAction,
                    onBack = { viewModel.navigateBackToCategories() },
                )
            }

            else -> Unit
        }
    }

    // Drawn after AnimatedContent so it covers it. Either loading flag on its own is enough to
    // show it.
    if (uiState.isLoading || settingsState.appOperationsLoading) {
        FullScreenLoader()
    }

    // Null whenever there is no app operations message. Dismissing the dialog sends
    // OnClearAppOperationsInfoMessage.
    val dialogState = settingsState.appOperationsInfoMessage?.let {
        InfoMessageUiState(
            message = it,
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        )
    }
    dialogState.showResultDialog { viewModel.onPrinterAction(event = AppManagementEvent.OnClearAppOperationsInfoMessage) }

    // BackHandler is enabled by default, so back always goes to navigateBackToCategories,
    // including when the category list is already shown.
    with(receiver = viewModel) {
        BackHandler(onBack = ::navigateBackToCategories)
    }
}
