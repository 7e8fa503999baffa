/*
 * Chooses the screen frame by device. On tablets, a titled screen receives the title, colour,
 * navigation callback and content. Other devices get a contained screen whose top bar shows a back
 * icon and uses the content as its actions, and titleColor is not used there.
 */
package app.reason.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.cashier3.cashierIcon
import app.cashier3.containedScreen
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
    if (isTablet()) {
        showTitledScreen(
            title = title,
            navOptions = onNavigateUp,
            effectiveDirection = titleColor,
            content = content,
        )
    } else {
        // Content defaults to empty, so the bar may show only the title and the back button.
        containedScreen(
            title = title,
            actions = content,
            navigationIcon = cashierIcon.backIcon,
            onNavigateUp = onNavigateUp,
        )
    }
}
