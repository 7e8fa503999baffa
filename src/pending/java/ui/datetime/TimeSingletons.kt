package ui.datetime

import androidx.compose.runtime.Composable
import androidx.compose.material.Icon
import V.e_2

internal object TimeSingletons {

    /**
     * A single lambda instance, shared by every TimeText call instead of rebuilt on each
     * composition.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = e_2.a(),
            contentDescription = null,
        )
    }
}
