/*
 * Shows a centred "please wait" heading inside a column, with a full-width progress bar above it
 * only while isVisible is true.
 */
package app.reboot.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.ui.components.PreviewMediumSpacing
import app.ui.components.PreviewTinySpacing

@Composable
fun ColumnScope.showLoadingOverlay(isVisible: Boolean) {
    // The text appears in both branches; only what comes before it changes.
    if (isVisible) {
        LinearProgressIndicator(Modifier.fillMaxWidth())
        PreviewTinySpacing()
    } else {
        PreviewMediumSpacing()
    }
    // align comes from the ColumnScope receiver, so this must be called inside a Column.
    val alignedText = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally)
    Text(
        text = stringResource(R.string.please_wait),
        modifier = alignedText,
        style = LocalExtendedTypography.current.material.h5
    )
}
