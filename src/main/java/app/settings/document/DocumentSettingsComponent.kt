/*
 * Builds a scrollable document settings screen from one state object, turning every user
 * interaction into a DocumentSettingsAction sent to onAction instead of changing anything locally.
 * Each section is added to ListScreen under a fixed string key. The ScrollEventHolder is shared
 * between the LaunchedEffect and the list, so the effect can ask the list to scroll to the item
 * keyed "mobile-waiter-key". Controls gated by an enabled flag get a separate callback, so taps
 * while disabled still send their own action. The info message dialog is declared after the list
 * and reports its result back as an action.
 */
package app.settings.document

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.settings.compose.ClickableRow
import app.settings.compose.SettingsPanel
import app.settings.compose.SwitchItem
import app.settings.presentation.subCategoryTitle
import app.settings.print.CreationMethodSection
import app.settings.print.SecondaryVatModeSection
import app.ui.components.ListScreen
import app.ui.components.ScrollEventHolder
import app.ui.deviceinfo.fillScreen
import app.ui.result.showResultDialog
import app.ui.selectable.SelectableButton
import app.ui.settings.PrintOptionsSection
import notes.ui.LorreRelContent
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun DocumentSettingsComponent(
    state: DocumentSettingsUiState,
    onAction: (DocumentSettingsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LocalSpacing.current
    // remember keeps one holder across recompositions, so a scroll request written by the effect
    // reaches the same ListScreen; the holder starts from null.
    val scrollEventHolder = remember { ScrollEventHolder(null) }

    // Scrolls the list to the mobile waiter item when navigation to it is requested.
    LaunchedEffect(state.navigateToLorreRelSettings) {
        // The effect reruns only when the flag changes, and this check skips the case where it
        // turned false. The new value copies the old one with index raised by one and the target
        // key, for example index 3 becomes 4.
        if (state.navigateToLorreRelSettings) {
            scrollEventHolder.state
                .value = scrollEventHolder.state.value
                .run { copy(index = index + 1, key = "mobile-waiter-key") }
        }
    }
    ListScreen(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        scrollEvents = scrollEventHolder,
    ) {
        // Keys must stay unique and stable, because the list identifies items by them and scroll
        // requests target them.
        addItem("parking-options-settings-container") {
            CreationMethodSection(
                selectedOption = state.selectedParkingOption,
                enabled = state.switchParkingOptionEnabled,
                onSelect = { onAction(DocumentSettingsAction.SetParkingOption(it)) },
                onDisabledClick = {
                    onAction(DocumentSettingsAction.SetParkingOptionDisabledClick)
                },
            )
        }
        addItem("secondary-vat-mode-settings-container") {
            SecondaryVatModeSection(
                selectedOption = state.selectedSecondaryVatMode,
                onSelect = { onAction(DocumentSettingsAction.SetSecondaryVatMode(it)) },
            )
        }
        // This key must equal the one written in the effect, or the scroll request has no item to
        // land on.
        addItem("mobile-waiter-key") {
            LorreRelContent(
                state = state.lorreRelSettingsUiState,
                enabled = state.navigateToLorreRelSettings,
                onAction = { onAction(DocumentSettingsAction.LorreRelSettings(it)) },
                onBlinkFinished = {
                    onAction(DocumentSettingsAction.LorreRelBlinkAnimationFinished)
                },
            )
        }
        addItem("tables-map") {
            SettingsPanel(
                title = subCategoryTitle(SettingsSubCategory.TABLES_MAP),
            ) {
                // A tap on the disabled checkbox sends SetTablesMapEnabledDisabledClick; when
                // enabled, the switch sends SetTablesMapEnabled with the new checked value.
                val tablesMapCheckboxDefaultCallback: () -> Unit =
                    { onAction(DocumentSettingsAction.SetTablesMapEnabledDisabledClick) }
                SelectableButton(
                    enabled = state.switchTablesMapCheckboxEnabled,
                    onDisabledClick = tablesMapCheckboxDefaultCallback,
                ) {
                    SwitchItem(
                        checked = state.tablesMapEnabled,
                        label = stringResource(2131756636),
                        onCheckedChange = {
                            onAction(DocumentSettingsAction.SetTablesMapEnabled(it))
                        },
                    )
                }
                // The setup row is gated by tablesMapSetupEnabled, a flag separate from the
                // checkbox flag, and has its own disabled-tap action.
                val tablesMapSetupDefaultCallback: () -> Unit =
                    { onAction(DocumentSettingsAction.SetupTablesMapDisabledClick) }
                SelectableButton(
                    enabled = state.tablesMapSetupEnabled,
                    onDisabledClick = tablesMapSetupDefaultCallback,
                ) {
                    ClickableRow(
                        text = stringResource(2131756597),
                        onClick = {
                            onAction(DocumentSettingsAction.SetupTablesMap)
                        },
                    )
                }
            }
        }
        addItem("order-printing") {
            // The panel's onClick sends OnOrderPrintInfoIconClick, separate from the option
            // selection below it.
            SettingsPanel(
                title = subCategoryTitle(SettingsSubCategory.ORDER_PRINTING),
                onClick = { onAction(DocumentSettingsAction.OnOrderPrintInfoIconClick) },
            ) {
                PrintOptionsSection(
                    option = state.selectedOrderOption,
                    enabled = state.switchOrderOptionEnabled,
                    onSelect = { onAction(DocumentSettingsAction.SetOrderOption(it)) },
                    onDisabledClick = {
                        onAction(DocumentSettingsAction.OnOrderDisabledClick)
                    },
                )
                val orderPrintWithoutParkingText = stringResource(2131756289)
                // This switch is not wrapped in a SelectableButton, so no disabled-tap action is
                // sent for it.
                SwitchItem(
                    checked = state.orderPrintWithoutParkingEnabled,
                    label = orderPrintWithoutParkingText,
                    onCheckedChange = {
                        onAction(
                            DocumentSettingsAction.SetOrderPrintWithoutParkingEnabled(it),
                        )
                    },
                )
            }
        }
        addItem("preliminary-bill") {
            // The remaining sections receive the whole state and the same callback, and they
            // report through it like the inline controls.
            RenteVelSettingsContent(state = state, onAction = onAction)
        }
        addItem("document-copy") {
            DistributionSettingsBody(state = state, onEvent = onAction)
        }
        addItem("distribution") {
            DistributionSection(state = state, onEvent = onAction)
        }
    }
    // The dialog is driven by infoMessageUiState, and whatever result the user picks is returned
    // through OnInfoMessageResult.
    showResultDialog(state.infoMessageUiState) {
        onAction(DocumentSettingsAction.OnInfoMessageResult(it))
    }
}
