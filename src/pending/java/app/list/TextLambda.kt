package app.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class TextLambda(
    private val changed: Int,
    private val modifier: Modifier,
    private val text: String,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Same restart pattern for LabelText. The flags come first here, and the composer comes
        // before the text.
        LabelText(updateChangedFlags(changed or 1), modifier, `$composer`, text)
    }
}
