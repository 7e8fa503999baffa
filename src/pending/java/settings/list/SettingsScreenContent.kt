/*
 * Lays out the settings list as a lazy column. The state's item content comes first, then settings
 * items for every category except GENERAL. It applies the padding it is given plus medium spacing.
 * Category clicks and toggles go to the callbacks supplied at construction.
 */
package settings.list

import app.settings.ui.CategoryClickForwarder
import app.settings.ui.ClearDialogLambda
import app.settings.ui.NavigateBackLambda
import app.kiosk.theme.LocalSpacing
import ui.items.ItemContentHelper
import app.settings.compose.addSettingsItems
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class SettingsScreenContent(
    private val state: ClearDialogLambda,
    private val showHeaders: Boolean,
    private val onSelect: CategoryClickForwarder,
    private val onToggle: NavigateBackLambda
) : Lambda(3),
    Function3<PaddingValues?, Composer?, Int, Unit> {
    @Composable
    override fun invoke(
        paddingValues: PaddingValues?,
        p2: Composer?,
        p3: Int
    ) {
        // paddingValues is force-unwrapped, so a null argument throws a NullPointerException. The
        // outer padding is applied first and the medium spacing inside it. Items are spaced
        // extraSmall apart.
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues!!)
                .padding(LocalSpacing.current.medium),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall)
        ) {
            // Called before addSettingsItems, so the state's items appear above the settings
            // entries.
            ItemContentHelper.setItemContent(this, state)
            addSettingsItems(
                navData = this,
                showHeaders = showHeaders,
                config = SettingsCategory.entries.filter { it != SettingsCategory.GENERAL }.toSet(),
                onCategoryClick = onSelect,
                onToggle = onToggle
            )
        }
    }

}
