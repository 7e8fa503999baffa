package gallatro

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.style.titleProvidedValue

/**
 * Renders ScreenTitleContent with titleProvidedValue() as the content colour of its subtree.
 */
val ScreenBodyContent: @Composable () -> Unit = {
    CompositionLocalProvider(
        LocalContentColor provides titleProvidedValue(),
        content = ScreenTitleContent,
    )
}
