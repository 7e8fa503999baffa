package app.ui.status

import androidx.compose.runtime.Composable
import lorrerel.status.StatusIcons

/** The top bar's status: the mobile waiter link's device status icon. */
@Composable
fun StatusIndicator() = StatusIcons.statusIcon(onLongClick = {})
