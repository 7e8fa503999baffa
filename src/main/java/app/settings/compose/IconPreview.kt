/*
 * Draws a single drawable resource as an icon with no content description.
 */
package app.settings.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Composable
fun iconContent() {
    Icon(
        painterResource(
            2131165470
        ),
        null
    )
}
