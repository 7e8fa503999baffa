/*
 * Shows a screen with a header and two buttons, device info and documents, backed by a
 * Hilt-provided DeviceInfoViewModel. DeviceInfoScreen turns view-model actions into plain
 * callbacks, so StateSection never touches the view model. Back and device-info clicks each launch
 * a coroutine in the view model's scope, and the documents click calls navigateToDocuments, which
 * launches its own.
 */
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
import app.dimens.LocalSpacing
import header.ScreenHeader as AppLogo
import app.ui.components.Screen
import app.ui.components2.StyledTextButton as TextButton
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Composable
fun DeviceInfoScreen(
    viewModel: DeviceInfoViewModel = hiltViewModel(),
) {
    // Because these coroutines run in viewModelScope, navigation can finish after the composable
    // leaves. The device-info coroutine passes its own CoroutineScope to the continuation it
    // builds.
    StateSection(
        onNavigateUp = { viewModel.viewModelScope.launch { viewModel.navigationManager.emitEnd() } },
        onDeviceInfo = { viewModel.viewModelScope.launch { NavigateToSettingsContinuation(viewModel)(this) } },
        onDocuments = { viewModel.navigateToDocuments() },
    )
}

@Composable
fun StateSection(
    onNavigateUp: () -> Unit,
    onDeviceInfo: () -> Unit,
    onDocuments: () -> Unit,
) {
    // The screen's back action is the same callback, so back emits the end event through the
    // navigation manager.
    Screen(onBack = onNavigateUp) {
        // Gaps between the header and buttons come from the medium value of the current
        // LocalSpacing.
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

/**
 * Pads content by the safe-drawing window insets so it stays clear of system bars and display
 * cutouts.
 */
fun Modifier.fillScreen(): Modifier = composed { windowInsetsPadding(WindowInsets.safeDrawing) }
