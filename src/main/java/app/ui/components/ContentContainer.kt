package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A row's main column: it takes the width that the row's other items leave. */
@Composable
fun RowScope.ContentContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.weight(1f), content = content)
}
