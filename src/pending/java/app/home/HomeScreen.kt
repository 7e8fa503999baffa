package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.datepicker.MessageDialog
import app.datepicker.SendOfflineFiscalDocumentsDialog
import app.drawer.DrawerContent
import app.drawer.DrawerHeader
import app.events.PendingEventsHandler
import app.shopinfo.topappbar.FiscalModuleStatusDialog
import dialogs.preview.ConfirmDialog
import app.kiosk.theme.LocalExtendedColors
import app.kiosk.theme.LocalExtendedTypography
import app.kiosk.theme.LocalSpacing
import app.loading.LoadingDialog
import app.logout.LogoutDialog
import app.navigation3.LocalNavController
import app.offline.SendOfflineFiscalDocumentsDialogState
import app.ui.components3.InfoMessageDialog
import app.ui.components3.Toolbar
import menu.MenuList
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(
    state: HomeScreenUiState,
    navigator: HomeActionHandler,
    modifier: Modifier = Modifier,
) {
    val navController = LocalNavController.current
    // Drawer open and close are suspend calls, so the click callbacks launch them here; the scope
    // is cancelled when HomeScreen leaves composition.
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // Keyed on Unit, this runs once per entry into composition and keeps the first navController
    // and navigator it sees; it is not relaunched when either changes.
    LaunchedEffect(Unit) {
        navigator.handleNavigation(navController)
    }

    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier
                    .wrapContentWidth()
                    .fillMaxHeight(),
                drawerContainerColor = LocalExtendedColors.current.surfaceVariantBright
            ) {
                // The header is only shown on tablets
                if (isTablet()) {
                    DrawerHeader()
                }
                DrawerContent(
                    items = state.drawerList,
                    onItemClick = { item -> navigator.onAction(HomeScreenEvent.DrawerItemClick(item)) },
                    onClose = { scope.launch { drawerState.close() } }
                )
            }
        },
        drawerState = drawerState,
        gesturesEnabled = true,
    ) {
        // Top padding is the toolbar height from innerPadding plus the medium spacing, and the
        // bottom gets only the medium spacing.
        Scaffold(
            topBar = {
                Toolbar(
                    modifier = modifier,
                    offlineDocumentCount = state.offlineDocumentCount,
                    onNavigationClick = { scope.launch { drawerState.open() } },
                    onOfflineDocumentsClick = { navigator.onAction(HomeScreenEvent.OfflineDocumentsClick) },
                    onFiscalModuleStatusClick = { navigator.onAction(HomeScreenEvent.FiscalModuleStatusClick) }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(LocalExtendedColors.current.surfaceVariantBright)
                    .padding(top = innerPadding.calculateTopPadding())
                    .padding(vertical = LocalSpacing.current.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the menu all remaining height, which keeps the footer text
                // pinned to the bottom of the column.
                MenuList(
                    menuList = state.menuList,
                    onItemClick = { item ->
                        navigator.onAction(HomeScreenEvent.MenuItemClick(item = item))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
                Text(
                    text = state.footerText,
                    style = LocalExtendedTypography.current.caption
                )
            }
        }
    }

    // Each dialog below is shown purely from state; its confirm and dismiss only send an action,
    // so it stays on screen until the handler clears the matching field.
    state.fiscalModuleStatusUiState?.let { fiscalModuleStatus ->
        FiscalModuleStatusDialog(
            onConfirm = { navigator.onAction(ConfirmFiscalModuleStatus) },
            onDismiss = { navigator.onAction(DismissFiscalModuleStatus) },
            status = fiscalModuleStatus.status
        )
    }

    // Copied to a local val so the `is` check can smart-cast it; a property read from another
    // module cannot be smart-cast.
    val sendOfflineDialogState = state.sendOfflineFiscalDocumentsDialogState
    if (sendOfflineDialogState is SendOfflineFiscalDocumentsDialogState.Visible) {
        SendOfflineFiscalDocumentsDialog(
            documentCount = sendOfflineDialogState.documentCount,
            onConfirm = { navigator.onAction(SendOfflineFiscalDocuments) },
            onDismiss = { navigator.onAction(DismissSendOfflineFiscalDocuments) }
        )
    }

    if (state.norroRelRequiredDialogDisplayed) {
        ConfirmDialog(
            onConfirm = { navigator.onAction(ConfirmNorroRel) },
            onDismiss = { navigator.onAction(DismissNorroRelDialog) }
        )
    }

    if (state.logoutDialogDisplayed) {
        LogoutDialog(
            onConfirm = { navigator.onAction(HomeScreenEvent.Logout) },
            onDismiss = { navigator.onAction(HomeScreenEvent.DismissLogoutDialog) }
        )
    }

    state.infoMessageUiState?.let { infoMessage ->
        InfoMessageDialog(
            state = infoMessage,
            onDismiss = { navigator.onAction(HomeScreenEvent.DismissInfoMessage) }
        )
    }

    // The message is rendered on every recomposition while the error is set.
    state.errorMessage?.let { errorMessage ->
        MessageDialog(
            message = errorMessage.render(),
            onDismiss = { navigator.onAction(HomeScreenEvent.DismissErrorMessage) }
        )
    }

    if (state.isLoading) {
        LoadingDialog()
    }

    // Each event is reported back once handled, so the state can drop it from pendingEvents.
    PendingEventsHandler(
        events = state.pendingEvents,
        onEventHandled = { event -> navigator.onAction(HomeScreenEvent.EventHandled(event)) }
    )
}
