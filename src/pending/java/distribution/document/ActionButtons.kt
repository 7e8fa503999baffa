package distribution.document

import androidx.compose.runtime.Composer
import app.datepicker.DefaultConfirmDialog

/**
 * Delete confirmation dialog body, with its title and description taken from string resources.
 */
class ActionButtons(
    private val onEvent: (DocumentAction) -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val title = D.w0_2.d(p1, R.string.deleteDocument)
            val description = D.w0_2.d(p1, R.string.confirmDialogDeleteAction)
            p1.startReplaceableGroup(247761584)
            // Both handlers are remembered in separate groups and rebuilt only when onEvent
            // changes.
            val confirmChanged = p1.changed(onEvent)
            var confirmAction = p1.rememberedValue()
            if (confirmChanged || confirmAction === Composer.Empty) {
                // The confirm slot receives ConfirmAction, which sends DeleteDialogAction.Dismiss.
                confirmAction = ConfirmAction(onEvent)
                p1.updateRememberedValue(confirmAction)
            }
            p1.endReplaceableGroup()
            p1.startReplaceableGroup(247761478)
            val backChanged = p1.changed(onEvent)
            var backAction = p1.rememberedValue()
            if (backChanged || backAction === Composer.Empty) {
                // The back slot receives BackAction, which sends DeleteDialogAction.Confirm.
                backAction = BackAction(onEvent)
                p1.updateRememberedValue(backAction)
            }
            p1.endReplaceableGroup()
            DefaultConfirmDialog(
                null,
                confirmAction as () -> Unit,
                backAction as () -> Unit,
                0f,
                0f,
                false,
                false,
                description,
                title,
                null,
                0L,
                p1,
                0,
                0,
                1657,
            )
        }
    }
}
