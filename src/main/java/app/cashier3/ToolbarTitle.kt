package app.cashier3

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

/**
 * A top bar that shows only its title (the country choice screens).
 */
@Composable
fun ToolbarTitle(title: String) {
    TopAppBar(title = { Text(text = title) })
}
