package app.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.navigation.BackButton

/**
 * A kiosk screen: [content] centred on the whole screen, with a back arrow in the top corner;
 * the arrow and the system back both run [onBack].
 */
@Composable
fun Screen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    BackHandler(onBack = onBack)
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        content()
        Box(modifier = Modifier.align(Alignment.TopStart)) { BackButton(onBack) }
    }
}
