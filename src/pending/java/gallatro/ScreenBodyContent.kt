package gallatro

import S.V_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.style.titleProvidedValue

/**
 * Renders ScreenTitleContent with titleProvidedValue() bound to V_2.a_6 for its subtree.
 */
val ScreenBodyContent: @Composable () -> Unit = {
    CompositionLocalProvider(
        V_2.a_6 provides titleProvidedValue(),
        content = ScreenTitleContent,
    )
}
