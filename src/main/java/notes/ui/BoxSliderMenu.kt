package notes.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import app.dimens.LocalExtendedColors
import app.settings.compose.SettingsPanel
import app.ui.components.blinkAnimationCoroutine

/**
 * Settings panel that blinks its background when `enabled` turns true (the list was scrolled to
 * it) and then reports `onBlinkFinished`.
 */
@Composable
fun BoxSliderMenu(
    title: String,
    enabled: Boolean,
    onBlinkFinished: () -> Unit,
    content: @Composable () -> Unit
) {
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(enabled) { blinkAnimationCoroutine(enabled, onBlinkFinished, alpha) }
    val color = LocalExtendedColors.current.material.primary
    SettingsPanel(
        title = title,
        modifier = Modifier.drawBehind { drawRect(color.copy(alpha = alpha.value)) },
        content = content
    )
}
