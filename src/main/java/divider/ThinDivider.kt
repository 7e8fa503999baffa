package divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

/** A hairline between two sections of a pane. */
@Composable
fun ThinDivider() = Divider()
