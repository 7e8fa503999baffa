/*
 * Exposes one shared composable lambda that renders snackbar data through ShowContent.
 */
package sale.snackbar

import androidx.compose.runtime.Composable
import snackbar.SnackbarData

object SnackbarComposables {
    val snackbarContent: @Composable (SnackbarData) -> Unit = { data ->
        ShowContent(data)
    }
}
