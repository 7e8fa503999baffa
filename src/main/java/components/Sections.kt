package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A form's lower section (its fields and keyboard), across the width. */
@Composable
fun footerContent(content: @Composable () -> Unit) = Box(Modifier.fillMaxWidth()) { content() }
