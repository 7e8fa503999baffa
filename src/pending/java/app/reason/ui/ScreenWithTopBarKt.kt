package app.reason.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.cashier3.TitledBar
import app.cashier3.showTitledScreen
import app.common.presentation.isTablet
import app.ui.components2.iconButton

@Composable
fun showScreenWithTopBar(
    title: String,
    titleColor: Color,
    onNavigateUp: () -> Unit,
    content: @Composable RowScope.() -> Unit = {},
) {
    // On tablets the screen handles navigate-up itself. Elsewhere the top bar gets an icon button
    // that calls onNavigateUp.
    if (isTablet()) {
        showTitledScreen(
            title = title,
            onNavigateUp = onNavigateUp,
            titleColor = titleColor,
            content = content,
        )
    } else {
        // Content defaults to empty, so the bar may show only the title and action.
        TitledBar(
            title = title,
            content = content,
            topAppBarActions = {
                iconButton(onNavigateUp, null, 0)
            },
        )
    }
}
