package checkout.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.navigation.BackButton

/** The checkout's top bar: back, the title and the [actions] after it. */
@Composable
fun CheckoutTopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
) = TopAppBar(
    title = { Text(title) },
    modifier = modifier,
    navigationIcon = { BackButton(onBack) },
    actions = actions,
)
