package distribution.document

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components.PreviewTinySpacing
import transactions.ui.ActionIconButton

@Composable
fun RowScope.TopBarContent(onEvent: (DocumentAction) -> Unit) {
    PreviewTinySpacing()
    // Remembered per `onEvent`, so the button keeps one handler instance across recompositions.
    val onClick = remember(onEvent) { TopBarNavigationAction(onEvent) }
    ActionIconButton.showButton(onClick =  onClick)

}
