/*
 * Holds one composable lambda, created once with the object, that shows a caption whose string is
 * looked up through StringResources.
 */
package app.ui.document

import app.R as Res

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText
import layout.R
import layout.StringResources

object DocumentLambdas {
    val documentIconLambda: @Composable () -> Unit =
        @Composable {
            CaptionText(text = StringResources.get(R.string.api_test_no_results))
        }
}
