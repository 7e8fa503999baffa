/*
 * Draws content in a box and lays the sale.snackbar SnackbarHost over it at the bottom centre,
 * passing the state in as its message and forwarding results to onSnackbarResult.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import sale.snackbar.SnackbarHost
import sale.snackbar.SnackbarUiState
import snackbar.SnackbarResult

@Composable
fun SnackbarHost(
    state: SnackbarUiState?,
    onSnackbarResult:(SnackbarResult) -> Unit,
    modifier: Modifier,
    alignment: Alignment?,
    content: @Composable () -> Unit
){
    Box(
        modifier = modifier,
    ){
        content()
        // Placed after content so it draws on top of it.
        SnackbarHost(
            message = state,
            modifier = Modifier
                .align(Alignment.BottomCenter)
            ,
            onResult = onSnackbarResult
        )
    }
}
