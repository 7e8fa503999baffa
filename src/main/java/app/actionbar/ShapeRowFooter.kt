package app.actionbar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ShapeRowFooter {
    // Trailing spacer item placed after the shape entries of the row. The footer captures nothing,
    // so one shared instance serves every row.
    val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(32.dp))
    }
}
