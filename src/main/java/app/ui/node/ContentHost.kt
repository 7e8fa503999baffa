package app.ui.node

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Hosts content whose Material controls keep (true) or drop (false) the minimum touch target around
 * them, so that dialog buttons can sit at their own size.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContentHost(enforceMinimumTouchTarget: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides enforceMinimumTouchTarget,
        content = content,
    )
}
