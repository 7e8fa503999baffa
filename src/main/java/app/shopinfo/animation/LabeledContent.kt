package app.shopinfo.animation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Animates [content] whenever [state] changes.
 * @param label label of the animation
 */
@Composable
fun LabeledContent(
    state: Any?,
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedContentScope.(targetState: Any?) -> Unit,
) = AnimatedContent(
    targetState = state,
    modifier = modifier,
    transitionSpec = FadeTransitionSpec,
    label = label,
    content = content,
)
