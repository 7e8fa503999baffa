/*
 * An icon button that shows the outlined info icon and runs onClick when pressed; the modifier
 * goes to the button.
 */
package app.datetime.picker

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A bottom bar's info button. */
@Composable
fun BottomBarButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The null description marks the icon as decorative, so accessibility services get no
        // label for it.
        Icon(Icons.Outlined.Info, contentDescription = null)
    }
}
