/*
 * Renders the kiosk intro screen in Compose. The entry composable collects the view model's UI
 * state and a language-overridden context. It then installs that context as LocalContext and
 * LocalConfiguration, so resources below resolve in the overridden language. The layout stacks a
 * padded surface for logo and actions under a small corner tap target, and the logo helper shows
 * either an image or a spacer.
 */
package app.kiosk.intro

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.layout.ContentScale
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import app.compose.ObserveLifecycle
import app.ui.components.MultiClickButton
import app.util.isReadableUri
import app.language.override.collectLanguageOverrideContextAsState
import settings.pin.ui.PinEnteredCorrectlyCallback
import common.model.Language

@Composable
fun KioskIntroScreen(
    viewModel: KioskIntroViewModel = hiltViewModel(),
    navBackStackEntry: NavBackStackEntry
) {
    // Passes the view model, a DefaultLifecycleObserver whose onResume starts logo
    // synchronization, together with the current lifecycle owner.
    ObserveLifecycle(viewModel, LocalLifecycleOwner.current)
    // Collection runs only while the lifecycle is at least STARTED, so updates pause while the
    // screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val localizedContext by collectLanguageOverrideContextAsState()
    // Forwards a correct PIN for this back stack entry to the view model, which then navigates to
    // DEVICE_INFO.
    PinEnteredCorrectlyCallback(navBackStackEntry) { viewModel.onPinEnteredCorrectly() }
    // Provide the context and configuration of the overridden language to the content
    CompositionLocalProvider(
        LocalContext provides localizedContext,
        LocalConfiguration provides localizedContext.resources.configuration
    ) {
        KioskIntroScreenContent(viewModel = viewModel, uiState = uiState)
    }
}

@Composable
fun KioskIntroContent(
    uri: Uri?,
    language: Language?,
    actions: KioskIntroActions,
    listener: () -> Unit,
    pinHandler: () -> Unit
) = Scaffold {
    // The Box overlays its children: the tap target is declared after the surface, so it sits
    // above it at the top end. Scaffold padding reaches only the surface, not that corner.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Surface(modifier = Modifier.padding(it)) {
            KioskIntroSurfaceContent(
                uri = uri,
                actions = actions,
                language = language,
                pinHandler = pinHandler
            )
        }
        LoadingIndicator(
            modifier = Modifier.align(Alignment.TopEnd),
            listener = listener
        )
    }
}

/**
 * A square tap target one tenth of the available width, with listener passed as the
 * MultiClickButton's onMultiClick.
 */
@Composable
fun LoadingIndicator(modifier: Modifier, listener: () -> Unit) = MultiClickButton(
    onMultiClick = listener,
    modifier = modifier
        .fillMaxWidth(0.1f)
        .aspectRatio(1f)
) {}

@Composable
internal fun ColumnScope.IntroLogo(uri: Uri?) = when {
    // A null or unreadable uri falls through to the spacer instead of loading an image. The image
    // takes weight 1 in the column but the spacer only 0.5, so other weighted children get more
    // room when no logo is shown.
    uri != null && uri.isReadableUri() -> AsyncImage(
        model = uri,
        contentDescription = null,
        modifier = Modifier.fillMaxSize().weight(1f),
        contentScale = ContentScale.Fit
    )

    else -> Spacer(modifier = Modifier.weight(0.5f))
}
