/*
 * Holds TextStyle, a composable lambda that fills the available space and shows the app version
 * string, vertically centered at the start edge.
 */
package app.settings.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R

val TextStyle = @Composable { TextPlaceholder() }

@Composable
private fun TextPlaceholder() = Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.CenterStart
) {
    Text(stringResource(R.string.app_version))
}
