/*
 * Holds six values and, when invoked, passes them to generatedBranch in constructor order. The
 * header flag comes first, then the click forwarder, dialog, back, general-back and load values.
 */
package settings.list

import app.settings.ui.CategoryClickForwarder
import app.settings.ui.ClearDialogLambda
import app.settings.ui.GeneralSettingsBack
import app.settings.ui.LoadSettingsLambda
import app.settings.ui.NavigateBackLambda
import screen.generatedBranch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class SettingsScreenWrapper(
    private val showHeaders: Boolean,
    private val actions: CategoryClickForwarder,
    private val onSelect: ClearDialogLambda,
    private val onToggle: NavigateBackLambda,
    private val onAction: GeneralSettingsBack,
    private val state: LoadSettingsLambda
) : Lambda(2), Function2<Composer?, Int, Unit> {

    /**
     * The composer and int arguments are not forwarded, and only the held fields reach
     * generatedBranch.
     */
    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        generatedBranch(showHeaders, actions, onSelect, onToggle, onAction, state)
    }
}
