/*
 * Draws the customer-system settings as a scrolling list of two panels and reports every user
 * action to the caller as a SalesEvents value through callback. It never changes state itself, so
 * the caller must hand back an updated LantaZoSettingsUiState for any change to show. Both the
 * external-database switch and the print panel are locked by lantaZoEnabled. The external-database
 * flag in turn locks the complete-information print option.
 */
package app.lantazo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.settings.compose.SettingsPanel
import app.settings.compose.SwitchItem
import app.settings.presentation.subCategoryTitle
import app.ui.components2.ChoiceGroup
import app.ui.deviceinfo.fillScreen
import app.ui.result.showResultDialog
import app.ui.selectable.SelectableButton
import config.Setting.CustomerPrint.CustomerPrintOption
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun LantaZoSettingsScreen(
    state: LantaZoSettingsUiState,
    callback: (SalesEvents) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    ) {
        item {
            SettingsPanel(title = subCategoryTitle(SettingsSubCategory.CUSTOMER_SYSTEM)) {
                // The switch shows state.lantaZoEnabled and only reports the toggled value as an
                // event; nothing here writes it back.
                SwitchItem(
                    checked = state.lantaZoEnabled,
                    label = stringResource(R.string.Client_base),
                    onCheckedChange = { callback(SalesEvents.SetLantaZoEnabled(it)) }
                )
                // selected is the inverse of lantaZoEnabled, so this wrapper is selected
                // while the customer system is off.
                SelectableButton(
                    enabled = state.lantaZoEnabled,
                    onDisabledClick = { callback(LantaZoClick) }
                ) {
                    // This flag also feeds disabledOptions in the print panel below, so toggling
                    // it changes which print choices can be picked.
                    SwitchItem(
                        checked = state.lantaZoExternalEnabled,
                        label = stringResource(R.string.allow_persist_shopping_cards_in_external_database),
                        onCheckedChange = { callback(SalesEvents.SetLantaZoExternalEnabled(it)) }
                    )
                }
            }
        }

        item {
            // The whole print panel is locked the same way as the external switch: both depend on
            // lantaZoEnabled and both send LantaZoClick when tapped while locked.
            SelectableButton(
                enabled = state.lantaZoEnabled,
                onDisabledClick = { callback(LantaZoClick) }
            ) {
                SettingsPanel(title = subCategoryTitle(SettingsSubCategory.PRINT_CUSTOMER_INFORMATION)) {
                    // Options are sorted by OptionComparator so they read complete, limited,
                    // disabled. With lantaZoExternalEnabled true, disabledOptions is
                    // [COMPLETE_INFORMATION] and tapping that option sends InfoMessageDismiss.
                    // With it false, the list is empty and all three options can be picked.
                    ChoiceGroup(
                        items = CustomerPrintOption.entries.sortedWith(OptionComparator()),
                        selected = state.selectedOption,
                        getItemLabel = { SettingOptionLabelFormatter(it) },
                        onSelect = { callback(SalesEvents.SetOption(it)) },
                        onDisabledClick = { callback(InfoMessageDismiss) },
                        disabledOptions = if (state.lantaZoExternalEnabled)
                            listOf(CustomerPrintOption.COMPLETE_INFORMATION)
                        else
                            listOf()
                    )
                }
            }
        }
    }

    // The dialog is called outside the LazyColumn, so it is composed with the screen and not only
    // while a list item is visible.
    showResultDialog(state.infoMessageUiState) { callback(SalesEvents.OnInfoMessageResult(it)) }
}
