/*
 * Supplies composable lambdas: a toolbar for a given title, and caption text for a fixed error
 * title and message. Each getter builds a new lambda on every read.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.CaptionText
import app.ui.components3.Title
import app.ui.components3.Toolbar
import layout.R

val TypeItemLambda: @Composable (Title.Default) -> Unit
    get() = { type: Title.Default ->
        Toolbar(title = type)
    }

val ErrorTitleText: @Composable () -> Unit
    get() = { CaptionText(stringResource(R.string.error_title_error)) }

val ErrorMessageText: @Composable () -> Unit
    get() = { CaptionText(stringResource(R.string.common_error_occurred)) }
