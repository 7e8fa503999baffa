/*
 * Holds one composable lambda that shows the formatedDate string resource as caption text.
 */
package app.datetime.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.CaptionText
import layout.R

internal object TitleTextLambda {
    val instance: @Composable () -> Unit = { CaptionText(text = stringResource(R.string.formatedDate)) }
}
