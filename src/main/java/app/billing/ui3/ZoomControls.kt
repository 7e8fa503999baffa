package app.billing.ui3

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The height of the zoom buttons, which the map's action buttons keep clear of. */
val ZoomControlsHeight = 48.dp

/** Zoom out and in by a quarter, with the current scale between. */
@Composable
fun ZoomControls(scale: Float, onScaleChange: (Float) -> Unit) {
    Row(modifier = Modifier.height(ZoomControlsHeight)) {
        TextButton(onClick = { onScaleChange(scale - 0.25f) }) { Text("-") }
        Text("${(scale * 100).toInt()} %")
        TextButton(onClick = { onScaleChange(scale + 0.25f) }) { Text("+") }
    }
}
