package app.dimens

import androidx.compose.runtime.Composable

// Composable lambda that just forwards to the given content.
fun wrapContent(content: @Composable () -> Unit): @Composable () -> Unit = { content() }
