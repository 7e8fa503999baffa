/*
 * Composable wrapper that renders DocumentActions with the stored action handler.
 */
package distribution.document

import androidx.compose.runtime.Composable

class DocumentContentLambda(private val content: Function1<DocumentAction, Unit>) {
    @Composable
    operator fun invoke() {
        DocumentActions(content)
    }
}
