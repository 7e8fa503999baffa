/*
 * Builds the document settings screen state by merging many settings store flows, the connection
 * settings state and two local mutable flows into one StateFlow of DocumentSettingsUiState. Values
 * go by position from the sources array, through casts, into DocumentSettingsStateCombiner, and
 * isLoading is then merged in as the navigation flag. Writing infoMessage or state feeds back into
 * the same pipeline and yields a new UI state. The small command classes in this package reach the
 * public repository and eventSender through this object.
 */
package app.settings.document

import app.compose.stateInWhileSubscribed
import app.events.EventSink
import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import app.settings4.SettingsStore
import config.Setting
import connection.ConnectionUiState
import connection.LorreRelSettingsVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class DocumentSettingsVmDelegateImpl(
    val scope: CoroutineScope,
    val repository: SettingsStore,
    val eventSender: EventSink,
    val settingsSource: LorreRelSettingsVmDelegateImpl,
) {
    /**
     * Sits at index 6 of sources, so a new message reaches the next UI state; null means no
     * message is shown.
     */
    val infoMessage = MutableStateFlow<InfoMessageUiState?>(null)
    val isLoading = MutableStateFlow(false)
    /**
     * Sits at index 14 of sources and is passed on as automaticPrintingDelay whenever its value is
     * replaced.
     */
    val state = MutableStateFlow(AutomaticPrintingDelayState())

    fun showInfoMessage(message: StringResource) {
        val infoMessage = InfoMessageUiState(
            type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
            message = message,
        )
        this.infoMessage.value = infoMessage
    }

    val settingsState: StateFlow<DocumentSettingsUiState>

    init {
        val combiner = DocumentSettingsStateCombiner()

        // Each flow reaches the combiner only through its index in sources, and the cast at that
        // index fixes the type it must emit.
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

        // Comes from the connection settings delegate, not the store, and fills index 11 as
        // lorreRelSettingsState.
        val lorreRelSettingsStateFlow = settingsSource.lorreRelSettingsState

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
            tablesMapEnabledFlow,
            repository.printingMode(),
            state
        )
        // The flows are taken by position. Reordering the array, or the combiner's parameters,
        // changes which value lands in which field.
        val combine = combine(sources.asList()) { values ->
            combiner(
                values[0] as Boolean, values[1] as Setting.Parking.ParkingOption,
                values[2] as Setting.MobileWaiter.MobileWaiterOption, values[3] as Boolean,
                values[4] as Setting.DistributionItemQtyCorrection.DistributionItemQtyOption, values[5] as Boolean,
                values[6] as InfoMessageUiState?, values[7] as Setting.Order.OrderOption?, values[8] as Boolean,
                values[9] as Boolean, values[10] as Setting.SecondaryVatMode.SecondaryVatOption,
                values[11] as ConnectionUiState, values[12] as Boolean,
                values[13] as Setting.DocumentCopy.DocumentCopyOption, values[14] as AutomaticPrintingDelayState,
            )
        }
            // isLoading asks the list to scroll to the mobile waiter settings (LorreRelCollector).
            .combine(isLoading) { uiState, navigate -> uiState.copy(navigateToLorreRelSettings = navigate) }
        // combine over the list emits only after every one of the fifteen sources and isLoading
        // has a value, then again on any change. The default DocumentSettingsUiState() is given as
        // initialValue for the time before that. A cast that does not match the value at its index
        // throws ClassCastException on the first emission.
        settingsState = combine.stateInWhileSubscribed(scope = scope, initialValue = DocumentSettingsUiState())
    }
}
