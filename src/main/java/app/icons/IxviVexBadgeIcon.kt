package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.ui.graphics.vector.ImageVector

/** The badge of the bill's ixvivex (printing) button. */
val IxviVexBadgeIcon: ImageVector get() = Icons.Filled.Print
