package app.payment.inactivity

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * The kiosk screens call [NavBarContent] as Screen: the back button is its primary action, and
 * each touch (its secondary action) restarts the inactivity timer.
 */
@Composable
fun Screen(
    onBackButtonClick: (() -> Unit)? = null,
    onInactivity: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) = NavBarContent(onPrimaryClick = onBackButtonClick, onSecondaryClick = onInactivity, style = content)
