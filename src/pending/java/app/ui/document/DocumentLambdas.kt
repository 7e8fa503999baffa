package app.ui.document

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents
import layout.StringResources

object DocumentLambdas {
    /**
     * Shared composable slot that shows a caption with the no-results string.
     */
    val documentIconLambda: @Composable () -> Unit =
        @Composable {
            ComposeComponents.CaptionText(title = StringResources.get(Res.string.api_test_no_results))
        }
}
