package app.payment.inactivity

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Reports each touch that reaches the element to [onInteraction] (a kiosk screen's inactivity timer)
 * before its children see it, and consumes nothing, as [NavBarContent] does for its column. The
 * payment intro passes none: it is the screen that inactivity returns to.
 */
fun Modifier.trackInactivity(onInteraction: () -> Unit = {}): Modifier = pointerInput(onInteraction) {
    awaitPointerEventScope {
        while (true) {
            awaitPointerEvent(PointerEventPass.Initial)
            onInteraction()
        }
    }
}
