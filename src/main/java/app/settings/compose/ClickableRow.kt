/*
 * Composable full-width row that shows text with a trailing right-arrow icon and reports a tap
 * anywhere on the row.
 */
package app.settings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ClickableRow(
    text: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text take all the width the icon leaves free, which pins the arrow to
        // the end edge.
        Text(
            text = text,
            modifier = Modifier.weight(1f)
        )
        // The auto-mirrored arrow flips in right-to-left layouts, and a null description keeps it
        // out of accessibility announcements.
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
