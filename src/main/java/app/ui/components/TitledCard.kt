/*
 * Wraps content in a card headed by a title line.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A card with a title line above its content.
 */
@Composable
fun TitledCard(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    Card(modifier = modifier) {
        // A fixed 16 dp padding, not a theme spacing step, keeps the title and the content off the
        // card's edges.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = title, style = MaterialTheme.typography.h6)
            // Whatever content emits stacks in this column below the title.
            content()
        }
    }
}
