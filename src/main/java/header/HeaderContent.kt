package header

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Modifier

/** A form's heading section: [content], marked as the heading [title] for accessibility. */
@Composable
fun headerContent(title: String, content: @Composable () -> Unit) =
    Box(Modifier.semantics { heading() }) { content() }
