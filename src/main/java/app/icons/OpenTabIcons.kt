package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Print
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The lock over a tab that a device holds. */
@Composable
fun lockIcon(): ImageVector = Icons.Filled.Lock

/** The mark of an item whose order was printed. */
@Composable
fun printedIcon(): ImageVector = Icons.Filled.Print
