package app.documents.pager

import androidx.compose.runtime.Composable

// Content that renders nothing.
val slot: @Composable () -> Unit = {}
