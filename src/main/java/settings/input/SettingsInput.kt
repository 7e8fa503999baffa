/*
 * Links a QrScanViewModel to an input card screen. The view model's loading flow decides whether
 * the toolbar shows. Back presses and Enter submissions are forwarded to the view model's
 * handlers.
 */
package settings.input

import app.compose.ObserveLifecycle
import app.compose.submitOnEnter
import app.dimens.LocalExtendedColors
import app.ui.components.Screen
import app.payment.inactivity.backgroundPainter
import app.payment.qrscan.QrScanViewModel
import app.ui.components3.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.composed
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun SettingsInputScreen(viewModel: QrScanViewModel = hiltViewModel()) {

    // Ties the view model to this screen's lifecycle owner before the dialog is composed.
    ObserveLifecycle(viewModel = viewModel, lifecycleOwner = LocalLifecycleOwner.current)

    // The loading state is collected with the lifecycle, so collection pauses while the screen is
    // below STARTED. enabled is true exactly when isLoading is true.
    InputDialog(
        enabled = viewModel.isLoading.collectAsStateWithLifecycle().value,
        onBack = viewModel::onBackClick,
        onConfirm = viewModel::onInputConfirm
    )
}

@Composable
fun InputDialog(
    enabled: Boolean,
    onBack: () -> Unit,
    onConfirm: (String) -> Unit
) {
    Screen(
        modifier = backgroundPainter().submitOnEnter(onSubmit = onConfirm),
        onBack = onBack,
        content = {
            SettingsCard(
                R.drawable.ic_ean_barcode,
                R.drawable.ic_graphic,
                R.string.settings_input_title,
                R.string.settings_input_message,
                color = LocalExtendedColors.current.material.background
            )

            if (enabled) {
                // The toolbar is added below the card only while enabled is true.
                Toolbar()
            }
        }
    )
}
