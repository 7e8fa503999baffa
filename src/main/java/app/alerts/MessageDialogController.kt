package app.alerts

import ui.common.ActionVariant
import app.currency.MonetaryFormatter
import app.settings.items.SettingsItems
import app.sale.SaleView
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import returns.DocumentCompletedData
import returns.ReturnType
import app.styles.ActionButtonStyles
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration.Companion.seconds

// Implementácia rozhrania SaleView, ktorá uchováva stav informačných správ a dialógov.
class MessageDialogController() : SaleView {

    // Interný mutable StateFlow, ktorý uchováva aktuálny stav UI pre informačné správy.
    private val _state = MutableStateFlow<InfoMessageUiState?>(null)

    // StateFlow, ktorý umožňuje UI (napr. Composable) sledovať stav a reagovať naňho.
    override val state = _state

    // Funkcia na zobrazenie načítavacieho indikátora.
    override fun showLoading() { _state.value = SettingsItems.appManagementItem }

    // Funkcia na zobrazenie správy s priebehom.
    override fun showProgress() {
        _state.value = InfoMessageUiState(
            type = ActionVariant.ProgressVariant.DefaultProgressVariant,
            message = StringResource(id = R.string.progress_message))
    }

    // Funkcia na zobrazenie chyby.
    override fun showError() { _state.value = SettingsItems.securityItem }

    // Funkcia na zobrazenie prázdneho stavu.
    override fun showEmpty() { _state.value = SettingsItems.saleItem }

    // Funkcia na vyčistenie položiek.
    override fun clearItems() { _state.value = SettingsItems.peripheralsItem }

    // Funkcia na obnovenie zobrazenia.
    override fun refresh() { _state.value = SettingsItems.documentsItem }

    // Funkcia na zobrazenie informácie o ukončenom doklade.
    override fun showItem(item: DocumentCompletedData?) {
        // A null item, or a display duration of zero or less, shows the secondary-style message
        // instead of the success message with the formatted amount.
        val payload = if (item != null && item.displayDuration > 0.seconds) {
            InfoMessageUiState(
                type = ActionVariant.SuccessVariant,
                message = StringResource(
                    id = when (item.returnType) {
                        ReturnType.TO_BE_RETURNED -> R.string.change_message
                        ReturnType.TO_BE_PAID_OUT -> R.string.return_message
                    },
                    args = arrayOf(MonetaryFormatter.formatMonetary(item.amountToReturn))),
                customDisplayDuration = item.displayDuration,
                dismissOnClickOutside = true)
        } else InfoMessageUiState(
            type = ActionButtonStyles.secondaryStyle.type,
            message = ActionButtonStyles.secondaryStyle.message,
            customDisplayDuration = ActionButtonStyles.secondaryStyle.customDisplayDuration,
            actionLabel1 = ActionButtonStyles.secondaryStyle.actionLabel1,
            actionLabel2 = ActionButtonStyles.secondaryStyle.actionLabel2,
            dismissOnClickOutside = true)
        // Each call replaces the previous state; StateFlow keeps only the latest value and does
        // not re-emit a value equal to the current one.
        _state.value = payload
    }

    // Funkcia na otvorenie skenera.
    override fun openScanner() { _state.value = SettingsItems.cashItem }

    // Funkcia na zobrazenie nadpisu.
    override fun showTitle(title: String?) {
        // Title messages use the progress variant, so they look the same as showProgress apart
        // from the text.
        _state.value = InfoMessageUiState(
            type = ActionVariant.ProgressVariant.DefaultProgressVariant,
            message = title.let {
                // let is called without ?., so it also runs for a null title, and null picks the
                // empty-title string instead of formatting a null argument.
                when (it) {
                    null -> StringResource(id = R.string.settings_document_empty_title)
                    else -> StringResource(id = R.string.document_title, args = arrayOf(it))
                }
            },
            // With no action and no countdown, Back or a tap outside ends it: the progress variant is one
            // that a tap outside dismisses (InfoMessageContent), which the dialog takes from the state.
            dismissOnClickOutside = true)
    }

    // Funkcia na vrátenie sa späť.
    override fun navigateBack() { _state.value = SettingsItems.lantaZoItem }

    // Funkcia na potvrdenie.
    override fun showConfirmation() { _state.value = SettingsItems.adminItem }

    // Funkcia na zobrazenie správy.
    override fun showMessage(message: String?) {
        _state.value = InfoMessageUiState(
            type = ActionVariant.ProgressVariant.DefaultProgressVariant,
            message = message.let {
                // As in showTitle, a null message reaches this when and selects the empty-document
                // string.
                when (it) {
                    null -> StringResource(id = R.string.empty_document_message)
                    else -> StringResource(id = R.string.document_message, args = arrayOf(it))
                }
            },
            // Back or a tap outside ends it, as showTitle's.
            dismissOnClickOutside = true)
    }

    // Funkcia na uloženie.
    override fun save() { _state.value = SettingsItems.generalItem }

    // Funkcia na nastavenie sumy.
    override fun setAmount(amount: Double) {
        _state.value = SettingsItems.amountItem(amount = amount)
    }

    // Funkcia na skrytie správ.
    override fun dismiss() { _state.value = null }
}
