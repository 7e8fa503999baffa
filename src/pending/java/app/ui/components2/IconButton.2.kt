/*
 * Wraps a drawable resource in a Material IconButton that calls onClick when tapped.
 */
package app.ui.components2

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun iconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconRes: Int = R.drawable.baseline_favorite_border_24,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
        )
    }
}
