package app.settings.document

import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.flow.CombiningFlow4
import app.printing.AutomaticPrintingDelayState
import app.settings4.SettingsStore
import connection.LorreRelSettingsVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

/**
 * Owns the writable screen-side flows and exposes settingsState, which is built once in init from
 * repository and connection flows.
 */
class DocumentSettingsVmDelegateImpl(
    val scope: CoroutineScope,
    val repository: SettingsStore,
    val eventSender: EventSink,
    val settingsSource: LorreRelSettingsVmDelegateImpl,
) {
    /**
     * Null means no info message is shown.
     */
    val infoMessage = MutableStateFlow<InfoMessageUiState?>(null)
    val isLoading = MutableStateFlow(false)
    val state = MutableStateFlow(AutomaticPrintingDelayState())

    /**
     * Replaces any current message, so only the latest is kept. It always uses the default
     * single-action variant.
     */
    fun showInfoMessage(message: StringResource) {
        val infoMessage = InfoMessageUiState(
            type = DefaultSingleActionVariant,
            message = message,
        )
        this.infoMessage.value = infoMessage
    }

    /**
     * A val without an initializer, so init must assign it exactly once.
     */
    val settingsState: StateFlow<DocumentSettingsUiState>

    init {
        val combiner = DocumentSettingsStateCombiner()

        val isPrintInfoSeenFlow = repository.observeImports()

        val parkingOptionFlow = repository.observePinned()

        val observeOrderOptionToPrint = repository.observeTrash()

        val orderPrintWithoutParkingFlow = repository.observeTimeout()

        val isLorreRelAnimatingFlow = repository.observeBanner()

        val lorreRelOptionFlow = repository.observeNotifications()

        val infoMessageFlow = repository.observeSoundEnabled()

        val distributionItemQtyOptionFlow = repository.observeMessages()

        val secondaryVatModeFlow = repository.observeExportFormat()

        val observeRenteVelOptionEnabled = repository.observeLogLevel()

        val lorreRelSettingsStateFlow = settingsSource.uiState

        val tablesMapEnabledFlow = repository.observeContacts()

        // Order matches the parameters of DocumentSettingsStateCombiner.invoke
        val sources = arrayOf(
            isPrintInfoSeenFlow,
            parkingOptionFlow,
            observeOrderOptionToPrint,
            orderPrintWithoutParkingFlow,
            isLorreRelAnimatingFlow,
            lorreRelOptionFlow,
            infoMessage,
            infoMessageFlow,
            distributionItemQtyOptionFlow,
            secondaryVatModeFlow,
            observeRenteVelOptionEnabled,
            lorreRelSettingsStateFlow,
            isLoading,
            tablesMapEnabledFlow,
            state
        )
        // CombiningFlow4 takes the flows by position. Reordering the array, or the combiner's
        // parameters, changes which value lands in which field.
        val combine = CombiningFlow4(sources, 0, combiner)
        // Until the combined flow emits, subscribers see the default DocumentSettingsUiState().
        settingsState =
            stateInWhileSubscribed(
                flow = combine,
                scope = scope,
                defaultValue = DocumentSettingsUiState(),
            )
    }
}
