/*
 * Draws the home screen from a HomeScreenUiState: a modal navigation drawer wraps a Scaffold that
 * holds the top bar, the menu list and a footer, and dialogs follow that are each driven by their
 * own state field. User actions are not handled here. Each one becomes a HomeScreenEvent that is
 * passed to the navigator handler. The only state the screen keeps itself is a remembered
 * coroutine scope and drawer state, and the drawer's dismiss action and the top bar share them.
 * Each dialog condition is checked on its own, so several dialogs can be composed at once.
 */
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
import androidx.compose.ui.res.stringResource
import app.datepicker.SendActions
import app.common.presentation.isTablet
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel
import app.drawer.DrawerContent
import app.infomessage.InfoMessageDialog
import app.shopinfo.topappbar.ShopInfoTopAppBarContainer
import app.shopinfo.topappbar.showFiscalModuleStatus
import app.shopinfo.topappbar.showLogoutScreen
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.navigation3.LocalNavController
import app.ui.components3.Toolbar
import menu.MenuList
import ui.error.ErrorVisibility

@Composable
fun HomeScreen(
    state: HomeScreenUiState,
    navigator: HomeActionHandler,
    modifier: Modifier = Modifier,
) {
    // Read from the composition local here because only the one-time sync effect below uses it.
    val navController = LocalNavController.current
    val scope = rememberCoroutineScope()
    // The drawer starts closed. This same state object goes to both the drawer dismiss action and
    // the top bar, so both act on one drawer.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    // Keyed on Unit, this runs once per entry into composition and keeps the first navController
    // and navigator it sees; it is not relaunched when either changes. It collects the
    // synchronization results that the sync dialog leaves on this entry.
    LaunchedEffect(Unit) {
        // The constructed object is invoked with the effect's CoroutineScope. LaunchedEffect
        // cancels that coroutine when HomeScreen leaves composition.
        HomeScreenSyncCoroutine(navigator, navController)(this)
    }

    // With gesturesEnabled set to true, the drawer can also be swiped open and closed, not only
    // driven through drawerState.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier
                    .wrapContentWidth()
                    .fillMaxHeight(),
                drawerContainerColor = LocalExtendedColors.current.backgroundSecondary
            ) {
                // The header is only shown on tablets
                if (isTablet()) {
                    ShopInfoTopAppBarContainer()
                }
                // The click handler and dismiss action are built anew on each recomposition. Both
                // wrap the navigator, or the scope and drawer state, that is current at that time.
                DrawerContent(
                    items = state.drawerList,
                    onItemClick = HomeScreenItemClickHandler(navigator),
                    onDismiss = CoroutineLaunchAction(scope, drawerState)
                )
            }
        },
        drawerState = drawerState,
        gesturesEnabled = true,
    ) {
        // The top bar gets the count of unsynced offline documents and turns logout and
        // offline-document clicks into events.
        Scaffold(
            topBar = {
                showLogoutScreen(
                    modifier = modifier,
                    unsyncedDocumentsCount = state.offlineDocumentCount,
                    contentPadding = OpenDrawerAction(scope, drawerState),
                    onLogoutClick = { navigator(HomeScreenEvent.Logout) },
                    onOfflineFiscalDocumentsClick = { navigator(HomeScreenEvent.OfflineFiscalDocumentsClick) }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(LocalExtendedColors.current.backgroundSecondary)
                    .padding(top = innerPadding.calculateTopPadding())
                    .padding(vertical = LocalSpacing.current.medium),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the list all the column height that the footer does not take,
                // so the footer text stays at the bottom. Only the Scaffold's top inset is applied
                // above it.
                MenuList(
                    items = state.menuList,
                    onClick = { item ->
                        navigator(HomeScreenEvent.MenuItemClick(item = item))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
                Text(
                    text = state.footerText,
                    style = LocalExtendedTypography.current.material.caption
                )
            }
        }
    }

    // The fiscal module status is shown only while the state holds a non-null value. Its cancel
    // sends DaldenorBlockedClick.
    state.fiscalModuleStatusUiState?.let { fiscalModuleStatus ->
        showFiscalModuleStatus(
            fiscalModuleStatusUiState = fiscalModuleStatus,
            onFiscalModuleStatusDialogCancel = { navigator(HomeScreenEvent.DaldenorBlockedClick) }
        )
    }

    // Copied into a local so the is-check below can smart-cast it to ErrorVisibility.Visible,
    // which makes count readable.
    val sendOfflineDialogState = state.sendOfflineFiscalDocumentsDialogState
    if (sendOfflineDialogState is ErrorVisibility.Visible) {
        // The visible state's count is passed as sendingFormat. Cancel and send each emit their
        // own offline-documents event.
        SendActions(
            sendingFormat = sendOfflineDialogState.count,
            onCancel = { navigator(HomeScreenEvent.OfflineFiscalDocumentsCancel) },
            onSend = { navigator(HomeScreenEvent.OfflineFiscalDocumentsConfirm) }
        )
    }

    // The daily closure question: confirm starts the closure (HomeActionHandler), cancel hides it.
    if (state.norroRelRequiredDialogDisplayed) {
        // Shown while norroRelRequiredDialogDisplayed is true. Hiding it depends on the state
        // changing after the event is handled.
        MessagePanel(
            text = stringResource(R.string.daily_closing_required),
            title = stringResource(R.string.closure_report_daily_closure),
            supportingContent = {
                ConfirmDialogContent(
                    onCancel = { navigator(HomeScreenEvent.CancelEvents) },
                    onConfirm = { navigator(HomeScreenEvent.DepositEvent) },
                )
            },
        )
    }

    // Restoring the data (a full resynchronization) asks first.
    if (state.restoreDataConfirmLaunched) {
        // Cancel sends ConfirmDialogCancel and confirm sends ConfirmDialogConfirm. The flag itself
        // is not changed here.
        MessagePanel(
            text = stringResource(R.string.restore_data_confirm),
            title = stringResource(R.string.drawerClosures),
            supportingContent = {
                ConfirmDialogContent(
                    onCancel = { navigator(HomeScreenEvent.ConfirmDialogCancel) },
                    onConfirm = { navigator(HomeScreenEvent.ConfirmDialogConfirm) },
                )
            },
        )
    }

    // A location that may be out of date: update it, or keep it and go on to the chosen item.
    if (state.locationUpdateRequired != null) {
        // Only the null check is used here and the value is not read. Cancel maps to
        // LocationUpdateConfirm and confirm maps to LocationUpdateOpen.
        MessagePanel(
            text = stringResource(R.string.location_update_required),
            title = stringResource(R.string.drawerLocation),
            supportingContent = {
                ConfirmDialogContent(
                    onCancel = { navigator(HomeScreenEvent.LocationUpdateConfirm) },
                    onConfirm = { navigator(HomeScreenEvent.LocationUpdateOpen) },
                )
            },
        )
    }

    // Always composed and passed the info message state as it is. The result reaches the navigator
    // through a bound reference to HomeResultLambda's invoke.
    InfoMessageDialog(
        uiState = state.infoMessageUiState,
        onInfoMessageResult = HomeResultLambda(navigator)::invoke
    )

    // The toolbar host shows the progress while loading.
    if (state.isLoading) {
        // Composed last and only while isLoading is true.
        Toolbar()
    }
}
