/*
 * Wraps the screen composable as a lambda bound to one view model.
 */
package app.address

import androidx.compose.runtime.Composable

private class FillCustomerDataContentLambda(private val viewModel: FillCustomerDataViewModel):@Composable () -> Unit{
    @Composable
    override fun invoke() {
        return FillCustomerDataScreen(viewModel)
    }
}
