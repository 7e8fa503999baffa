package app.ui.deviceinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.kiosk.theme.LocalSpacing
import app.kiosk.theme.Spacing
import app.settings.compose.AppLogo
import app.ui.components.Screen
import app.bills.ui3.TextButton
import app.ui.dialog.InputDialog
import app.ui.pin.PinDialogState
import app.ui.pin.PinKeyboard

@Composable
fun DeviceInfoScreen(
    viewModel: DeviceInfoViewModel = hiltViewModel(),
) {
    // Navigating up goes directly through the view model's navigation manager. The other two
    // actions go through view model methods.
    StateSection(
        onNavigateUp = { viewModel.navigationManager.navigateUp() },
        onDeviceInfo = { viewModel.navigateToDeviceInfo() },
        onDocuments = { viewModel.navigateToDocuments() },
    )
}

@Composable
fun StateSection(
    onNavigateUp: () -> Unit,
    onDeviceInfo: () -> Unit,
    onDocuments: () -> Unit,
) {
    Screen(onNavigateUp = onNavigateUp) {
        // The logo and the two step buttons are centred and separated by the theme's current
        // medium spacing.
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppLogo(false)

            TextButton(
                text = stringResource(R.string.selfcheck_step_device_info),
                onClick = onDeviceInfo,
            )

            TextButton(
                text = stringResource(R.string.selfcheck_step_documents),
                onClick = onDocuments,
            )
        }
    }
}

@Composable
fun PinDialog(
    state: PinDialogState,
    keyboard: PinKeyboard,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // These texts are looked up by raw resource ids. An id missing from the compiled resources
    // throws when the dialog composes.
    val title = stringResource(2131755730)
    val message = stringResource(2131755731)
    val confirmText = stringResource(2131756368)
    // Value and error come straight from state. The caller decides what confirming and dismissing
    // do.
    InputDialog(
        title = title,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        value = state.value,
        keyboard = keyboard,
        message = message,
        confirmText = confirmText,
        error = state.error,
    )
}

/**
 * Keeps content clear of the system bars, display cutouts and the on-screen keyboard covered by
 * safeDrawing insets.
 */
fun Modifier.fillScreen(): Modifier = composed { windowInsetsPadding(WindowInsets.safeDrawing) }

/** Returns the spacing whose ordinal equals [value], or the first one if none does. */
fun fromValue(value: Int): Spacing = Spacing.entries.firstOrNull { it.ordinal == value } ?: Spacing.entries.first()
