package lorrerel.status

import androidx.compose.runtime.Composable

/**
 * The waiter-link status icon of the top bars; the caller's action runs on a long click
 * (StatusIcons.statusIcon).
 */
@Composable
fun statusIcon(onClick: () -> Unit) = StatusIcons.statusIcon(onLongClick = onClick)
