/*
 * Renders the app operations screen from one CheckAppOperationsUiState and sends events back
 * through onEvent. A keyed effect starts AppManagementActivity when the launch data asks for it.
 * The body composes a full-screen list of operation items, a Toolbar while operations are loading,
 * and a result dialog built from the optional info message.
 */
package app.appmanagement.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.components3.Toolbar
import app.ui.deviceinfo.fillScreen
import app.ui.notesection.SettingsActionReference
import app.ui.result.showResultDialog
import appmanagement.navigation.AppManagementLaunchMode
import appmanagement.viewmodel.AppManagementEvent
import appmanagement.viewmodel.CheckAppOperationsUiState
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState

@Composable
internal fun AppOperationsScreen(
    checkAppOperationsUiState: CheckAppOperationsUiState,
    onEvent: SettingsActionReference,
    modifier: Modifier = Modifier
) {
    val appManagementLaunchData = checkAppOperationsUiState.appManagementLaunchData
    val context = LocalContext.current
    // Reports the launch first, then opens the app management screen
    LaunchedEffect(appManagementLaunchData.shouldLaunch) {
        // The effect also runs on first composition and whenever the flag turns false, so this
        // check stops those runs from starting the activity; a flag that stays true across
        // recompositions does not restart it.
        if (appManagementLaunchData.shouldLaunch) {
            onEvent.dispatch(AppManagementEvent.OnAppManagementActivityStarted)
            AppManagementActivity
                .AppManagementLauncher
                .start(
                    context = context,
                    selectedOperationOrdinal = AppManagementLaunchMode
                        .AppOperations(
                            isPostponeForbidden = appManagementLaunchData.isPostponeForbidden
                        )
                )
        }
    }

    LazyColumn(
        modifier = modifier.fillScreen()
    ) {
        // The items receive the same onEvent reference as the screen.
        appOperationsItems(onEvent)
    }

    // The Toolbar is composed only while operations are loading.
    if (checkAppOperationsUiState.appOperationsLoading) {
        Toolbar()
    }

    // A null info message yields a null dialog state, and any change in the dialog's active status
    // dispatches a request to clear the message.
    showResultDialog(
        infoMessageUiState = checkAppOperationsUiState.appOperationsInfoMessage?.let { infoMessage ->
            InfoMessageUiState(
                actionVariant = ActionVariant
                    .SingleActionVariant
                    .DefaultSingleActionVariant,
                message = infoMessage
            )
        },
        onActiveStatusChange = {
            onEvent.dispatch(AppManagementEvent.OnClearAppOperationsInfoMessage)
        }
    )
}
