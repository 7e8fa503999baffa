package app.common.presentation

import androidx.compose.runtime.Composable

/** Whether the window is of the large size class (the expanded top bars). */
@Composable
fun isLargeScreen(): Boolean = windowSize() == WindowSize.LARGE
