/*
 * Builds the intro screen: a full-size layout with a footer button that starts the continue check,
 * two small corner buttons triggered by multi-click, and a toolbar shown while a check runs.
 * IntroScreen wires these callbacks to the view model and collects its processing state with
 * lifecycle awareness. A navigation result from the back stack entry sets a flag. On the next
 * composition, that flag sends an intent asking the kiosk launcher to unlock, and then the flag is
 * cleared.
 */
package app.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import app.common.presentation.optionalPadding as nullablePadding
import app.dimens.LocalSpacing
import app.payment.inactivity.trackInactivity
import app.ui.components.MultiClickButton
import app.bills.ui3.TextButtonWithIcon
import app.ui.components3.Toolbar
import settings.pin.ui.PinEnteredCorrectlyCallback as NavigationResultEffect

/**
 * Invisible square trigger: its width is a tenth of the available width, and aspect ratio 1 makes
 * its height equal. It has empty content and fires onClick only through MultiClickButton's
 * multi-click callback.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    MultiClickButton(
        modifier = modifier.fillMaxWidth(0.1f).aspectRatio(1f),
        onMultiClick = onClick,
        content = {},
    )
}

@Composable
fun IntroScreen(
    viewModel: IntroViewModel,
    navBackStackEntry: NavBackStackEntry,
) {
    val context = LocalContext.current
    // The screen always resolves its own Hilt-scoped view model.
    val introViewModel: IntroViewModel = hiltViewModel()

    // Remembered flag that turns a navigation result into a one-time side effect during
    // composition.
    var unlockKiosk by remember { mutableStateOf(false) }

    if (unlockKiosk) {
        // Asks the kiosk launcher to release the kiosk lock.
        val launchIntent = context.packageManager.getLaunchIntentForPackage("com.example.kiosklauncher")
        // If no launch intent resolves for the package, nothing is started, but the flag is still
        // cleared below.
        if (launchIntent != null) {
            launchIntent.action = "com.example.kiosklauncher.KIOSK_TOGGLE_LOCK"
            launchIntent.putExtra("isLockKiosk", false)
            context.startActivity(launchIntent)
        }
        // Clearing the flag means later recompositions do not send the unlock intent again for the
        // same result.
        unlockKiosk = false
    }

    val isProcessing by introViewModel.processingState.collectAsStateWithLifecycle()

    // The lambda runs when the back stack entry delivers its result and sets the flag that is read
    // above.
    NavigationResultEffect(navBackStackEntry) { unlockKiosk = true }

    IntroContent(
        enabled = isProcessing,
        onContinueClick = { introViewModel.onContinueClick() },
        onPinEntered = { introViewModel.onPinEnteredCorrectly() },
        openDeviceInfo = { introViewModel.openDeviceInfo() },
    )
}

@Composable
fun IntroContent(
    enabled: Boolean,
    onContinueClick: () -> Unit,
    onPinEntered: () -> Unit,
    openDeviceInfo: () -> Unit,
) {
    // The Box lets the corner buttons overlay the constraint layout and align to its edges
    // independently of it.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        ConstraintLayout(
            modifier = Modifier
                .nullablePadding(null, null, null, null, null, LocalSpacing.current.large)
                .trackInactivity()
                .fillMaxSize(),
        ) {
            IntroFooter(
                modifier = Modifier,
                onClick = onContinueClick,
            )
        }

        // The top-end corner leads to the settings PIN route, and the bottom-start corner below
        // leads to device info.
        IconButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = openDeviceInfo,
        )

        IconButton(
            modifier = Modifier.align(Alignment.BottomStart),
            onClick = onPinEntered,
        )

        // enabled receives isProcessing, so the toolbar appears only while a continue check is
        // running.
        if (enabled) {
            Toolbar()
        }
    }
}

@Composable
fun IntroFooter(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The image and the button are centred in the same box, and the button is drawn over the
    // image.
    Box(
        modifier = modifier.nullablePadding(56.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(2131165495),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
        TextButtonWithIcon(
            stringResource(2131756107),
            onClick,
        )
    }
}
