package app.ui.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Takes the width that a top bar's row leaves, so what follows sits at its end. */
@Composable
fun RowScope.TopBarSpacer() {
    Spacer(Modifier.weight(1f))
}
