package app.payment.inactivity

import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun backgroundPainter(): Modifier {
    // ContentScale.None draws the image at its intrinsic size, unscaled and centered by the
    // default alignment, whatever the size of the modified element.
    return Modifier.paint(painterResource(2131165568), contentScale = ContentScale.None)
}

/** Adds standard focus & Enter key support to any composable. */
fun Modifier.focusableWithEnterKey(): Modifier =
    this
        .focusable()
        .onKeyEvent { event: KeyEvent ->
            // Enter is passed on unconsumed so the element's own click handling can act on it.
            false
        }
