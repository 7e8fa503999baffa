/*
 * Renders the financial operations menu from uiState. Every user action goes through
 * actionHandler, and snackbar results are first mapped to an action type.
 */
package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.common.presentation.toActionType
import app.common.presentation.toUiState
import app.ui.components.SnackbarHost
import app.ui.components3.LoadingIndicator
import overview.InfoMessageResultCallback
import overview.OverviewContentLambda
import overview.OverviewScreenAction
import overview.OverviewTopBarContent
import overview2.OverviewScreenUiState

/**
 * The financial operations menu: its top bar, its items, a loading indicator while it loads, and
 * the info message of a refused item, whose result goes back as InfoMessageResult.
 */
@Composable
internal fun ScreenContent(
    uiState: OverviewScreenUiState,
    actionHandler: (OverviewScreenAction) -> Unit,
) {
    // Keyed on actionHandler, so the callback is rebuilt only when the handler itself changes.
    val onInfoResult = remember(actionHandler) { InfoMessageResultCallback(actionHandler) }
    // A null infoMessageUiState gives the snackbar host no state, so no message is shown.
    Scaffold(topBar = { OverviewTopBarContent(actionHandler) }) { innerPadding ->
        SnackbarHost(
            state = uiState.infoMessageUiState?.toUiState(),
            onSnackbarResult = { onInfoResult(it.toActionType()) },
            modifier = Modifier.fillMaxSize(),
            alignment = null,
        ) {
            OverviewContentLambda(uiState.menuItems, actionHandler, innerPadding)
            // Drawn after the menu in the same host, so the indicator sits on top of the items
            // while loading.
            if (uiState.isLoading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
            }
        }
    }
}
