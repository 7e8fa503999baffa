package app.auth.credential

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.imageloader.ImageSource

/**
 * The login entry's scan button: an outlined card [height] dp high with an [iconSize] dp icon and
 * its label.
 */
@Composable
fun labeledCard(
    icon: ImageSource,
    onClick: () -> Unit,
    text: String,
    height: Int,
    iconSize: Int,
    modifier: Modifier = Modifier,
) {
    OutlinedButton(onClick = onClick, modifier = modifier.height(height.dp)) {
        Icon(painter = icon.rememberPainter(), contentDescription = null, modifier = Modifier.size(iconSize.dp))
        Spacer(Modifier.width(8.dp))
        Text(text)
    }
}
