/*
 * Holds a composable that shows a caption built from a string resource.
 */
package closures.interval

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.CaptionText

internal object ClosureDialogs {

    val dialogComposable: @Composable () -> Unit = {
        CaptionText(stringResource(2131755882))
    }
}
