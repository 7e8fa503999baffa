package app.ui.keypad

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A blank keypad slot, the size of a key (the aspect ratio of the keys' ActionButton). */
@Composable
fun EmptyKey() {
    Spacer(Modifier.aspectRatio(1.85f))
}
