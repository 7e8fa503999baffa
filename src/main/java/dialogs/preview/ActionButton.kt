package dialogs.preview

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.R

/** The top bar's menu button; a click runs the given action (the home screen opens its drawer). */
object ActionButton {
    @Composable
    fun render(onClick: () -> Unit, modifier: Modifier?) =
        IconButton(onClick = onClick, modifier = modifier ?: Modifier) {
            Icon(painter = painterResource(R.drawable.menu_icon), contentDescription = null)
        }
}
