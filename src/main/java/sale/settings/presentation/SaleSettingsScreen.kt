/*
 * Draws the sale settings as a lazy list of two items, a sale-screen default picker and a beep
 * switch, and turns each user change into a SaleSettingsAction passed to onAction.
 */
package sale.settings.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.settings.compose.SettingsPanel
import app.settings.compose.SwitchItem
import app.settings.presentation.subCategoryTitle
import app.ui.deviceinfo.fillScreen
import app.ui.settings.SettingsSubCategorySection
import sale.settings.presentation.SaleSettingsAction.SetArticleAdditionBeepEnabled
import sale.settings.presentation.SaleSettingsAction.SetSaleScreenDefault
import sk.aldatra.kit.feature.settings.R
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
internal fun SaleSettingsScreen(
    state: SaleSettingsUiState,
    onAction: (SaleSettingsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)
    ) {
        item {
            // While no default is selected yet, the first item still exists but draws nothing, so
            // the sound panel appears alone at the top.
            state.selectedSaleScreenDefault?.let { selected ->
                SettingsSubCategorySection(
                    option = selected,
                    onSelect = { onAction(SetSaleScreenDefault(it)) }
                )
            }
        }

        item {
            SettingsPanel(
                subCategoryTitle(SettingsSubCategory.SOUND_FEEDBACK)
            ) {
                // checked comes only from state, so the switch shows a new position only after the
                // caller applies SetArticleAdditionBeepEnabled and passes back a new state.
                SwitchItem(
                    checked = state.articleAdditionBeepEnabled,
                    label = stringResource(R.string.pref_article_addition_beep_title),
                    onCheckedChange = { onAction(SetArticleAdditionBeepEnabled(it)) }
                )
            }
        }
    }
}
