package app.catalog.scroll

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A group of the catalogue: its name on a card in the group's colour (the surface's without one); a tap opens it. */
@Composable
fun ItemRenderer(label: String, color: Color?, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        color = color ?: MaterialTheme.colors.surface,
        elevation = 2.dp,
    ) {
        Text(label, Modifier.padding(16.dp), style = MaterialTheme.typography.h6)
    }
}

/** An article of the catalogue: its name, description and price on a card; a tap takes the article. */
@Composable
fun ExpandableItemCard(name: String, description: String?, price: String, onClick: () -> Unit, color: Color?) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        color = color ?: MaterialTheme.colors.surface,
        elevation = 2.dp,
    ) {
        Row(Modifier.padding(16.dp)) {
            Column(Modifier.weight(1f)) {
                Text(name, style = MaterialTheme.typography.h6)
                description?.let { Text(it, style = MaterialTheme.typography.body2) }
            }
            Text(price, style = MaterialTheme.typography.h6)
        }
    }
}
