package app.ui.cancel

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Экран-контейнер, содержащий ViewModel и саму [Screen] с отображаемым состоянием, и обрабатывающий
 * команду закрытия экрана с возвращением результатов(данных о платеже)
 */
@Composable
fun CashTransactionScreenContainer(viewModel: CashTransactionScreenViewModel = hiltViewModel()) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // The cast throws if the composition context is not an Activity.
    val activity = LocalContext.current as Activity

    // Keyed on paymentData, so the effect restarts on each change. A null value makes it return at
    // once.
    LaunchedEffect(state.value.paymentData) {
        CashTransactionResultEffect(state, activity)
    }
    Screen(
        state = state.value,
        cancelEvents = viewModel::onAction
    )

    // System back goes to the view model as BackAction instead of closing the activity directly.
    BackHandler {
        viewModel.onAction(CashTransactionScreenAction.BackAction)
    }
}
