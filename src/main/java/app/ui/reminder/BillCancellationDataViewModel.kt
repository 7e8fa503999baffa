/*
 * Backs a form for entering the cancellation data of one bill, chosen by the billId in the
 * navigation route. Cancellation reasons come from the text type code list, and the first reason
 * is preselected as that list flows through. Nine sources are merged by StateCombiner into one
 * screen state that is shared while subscribed: the observed bill, the reasons, the selected
 * reason, four text fields, the date-time picker value and the info message.
 * getValidFormCancellationData reads the current field values and the bill, then either returns a
 * CancellationData or sets an info message and returns null.
 */
package app.ui.reminder

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import app.bill.Bill
import app.bill.BillCustomerData
import app.cancellation.CancellationSource
import app.cancellation.CancellationStore
import app.codelists.TextTypesSyncContext
import app.codelists.data.CodeListsLocalDataSource
import app.compose.stateInWhileSubscribed
import app.datepicker.DateTimePickerValue
import app.flow.TimeUtils
import app.navigation2.SaleNavigatorForwarder
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import sale.overview.usecase.NavigateToCheckoutUseCase
import app.support.SupportUtils
import app.text.TextBlock
import bills.data.repository.BillRepositoryImpl
import database.asResourceFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import app.status.LoadState
import kotlinx.coroutines.flow.map
import androidx.lifecycle.viewModelScope
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class BillCancellationDataViewModel(
    savedStateHandle: SavedStateHandle,
    backNavigation: BackNavigationVmDelegateImpl,
    cancellationSource: CancellationSource,
    cancellationStore: CancellationStore,
    navigateToCheckout: NavigateToCheckoutUseCase,
    billRepository: BillRepositoryImpl,
    navigator: SaleNavigatorForwarder,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    /**
     * Each of these public fields holds the constructor argument on its right under a different
     * name; the helper classes read them, for example CustomerSelector uses navigator and routeId.
     */
    val billRepository: BackNavigationVmDelegateImpl = backNavigation
    val reasonsUseCase: CancellationStore = cancellationStore
    val customerSource: NavigateToCheckoutUseCase = navigateToCheckout
    val customerStore: BillRepositoryImpl = billRepository
    val navigator: SaleNavigatorForwarder = navigator

    /**
     * Decoded from the saved state with the route's typeMap; its billId is used both to observe
     * the bill and to open the customer form for it.
     */
    val route: SaleRoute.AddBillCancellationData =
        savedStateHandle.toRoute<SaleRoute.AddBillCancellationData>(SaleRoute.AddBillCancellationData.typeMap)
    val routeId: Bill.BillId = route.billId

    /**
     * Put into dateState when any field is empty or null, or when the bill or its customerData is
     * missing.
     */
    val missingFieldsError: InfoMessageUiState = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource(resId = R.string.general_message_missing_data),
    )

    /**
     * Put into dateState when the chosen date and time lie after the current instant.
     */
    val invalidDateError: InfoMessageUiState = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource(resId = R.string.bill_cancellation_date_past_error),
    )

    private val textTypesSource: TextTypesSyncContext = cancellationSource.source
    private val config: CodeListsLocalDataSource = textTypesSource.config

    /**
     * Only a successful load yields items; a non-success state, no block of kind
     * CANCELLATION_REASON, or null items all give an empty list, so the form shows no reasons
     * while loading.
     */
    private val resourceSource: Flow<List<TextBlock.TextItem>> = textTypesSource.textTypes.map { state ->
        (state as? LoadState.Success)?.data?.firstOrNull { it.type == TextBlock.TextKind.CANCELLATION_REASON }?.items.orEmpty()
    }

    // Preselects the first reason once the reasons are loaded
    private val reasonsFlow: Flow<List<TextBlock.TextItem>> =
        resourceSource.onEach { reasons -> ReasonsLoader(this).invoke(reasons) }

    /**
     * Stays null until ReasonsLoader preselects a reason or the user picks one; a null value fails
     * validation.
     */
    val reasonState: MutableStateFlow<TextBlock.TextItem?> = MutableStateFlow(null)

    /**
     * The four text fields map to the same outputs in uiState and in validation: first to
     * documentType, second to closureNumber, third to documentNumber, fourth to
     * cashRegisterNumber.
     */
    val firstInputState: MutableStateFlow<TextFieldValue> = MutableStateFlow(
        TextFieldValue()
    )

    val secondInputState: MutableStateFlow<TextFieldValue> = MutableStateFlow(
        TextFieldValue()
    )

    val thirdInputState: MutableStateFlow<TextFieldValue> = MutableStateFlow(
        TextFieldValue()
    )

    val fourthInputState: MutableStateFlow<TextFieldValue> = MutableStateFlow(
        TextFieldValue()
    )

    /**
     * Holds the picked date, hour and minute; all three must be non-null for the form to be valid.
     */
    val customerState: MutableStateFlow<DateTimePickerValue?> = MutableStateFlow(null)
    /**
     * The info message shown on screen; it is passed to the UI state as infoMessageUiState.
     */
    val dateState: MutableStateFlow<InfoMessageUiState?> = MutableStateFlow(null)

    /**
     * Until the combined flow emits, subscribers see a default BillCancellationDataScreenUiState;
     * reasonsFlow is collected only through this flow, so reason preselection runs only while the
     * UI is subscribed.
     */
    val uiState: StateFlow<BillCancellationDataScreenUiState> =
        stateInWhileSubscribed(
            checkout3.combine9Flows(
                customerStore.observeBill(routeId.value),
                reasonsFlow,
                reasonState,
                firstInputState,
                secondInputState,
                thirdInputState,
                fourthInputState,
                customerState,
                dateState
            ) { bill,
                reasons,
                reason,
                input1,
                input2,
                input3,
                input4,
                customer,
                date ->
                StateCombiner().invoke(
                    bill = bill,
                    reasons = reasons,
                    selectedReason = reason,
                    amountState = input1,
                    noteState = input3,
                    statusState = input2,
                    draftState = input4,
                    customerInfo = customer,
                    dateInfo = date
                )
            }, vmScope, BillCancellationDataScreenUiState()
        )

    /**
     * Builds the cancellation data from the entered values. Shows an error message and
     * returns null when data is missing or the selected time lies in the future.
     */
    suspend fun getValidFormCancellationData(): CancellationStore.CancellationData? {
        val reason = reasonState.value?.code
        val number = firstInputState.value.text
        val reference = secondInputState.value.text
        val isin = thirdInputState.value.text
        val notes = fourthInputState.value.text
        val date = customerState.value?.date
        val hour = customerState.value?.hour
        val minutes = customerState.value?.minute

        // Takes the current bill once from the observed flow, instead of using uiState.
        val bill: Bill? = customerStore.observeBill(routeId.value).first()
        val customer: BillCustomerData? = bill?.customerData

        // Text fields only have to be non-empty, so a value of only spaces passes.
        val isFormValid = reason != null &&
                number.isNotEmpty() &&
                reference.isNotEmpty() &&
                isin.isNotEmpty() &&
                notes.isNotEmpty() &&
                date != null &&
                hour != null &&
                minutes != null &&
                customer != null

        if (isFormValid) {
            val now = Clock.System.now()

            // The non-null assertions hold because isFormValid has just checked each of these
            // values.
            val selectedInstant = TimeUtils.fromMillis(date!!, hour!!, minutes!!)

            // A time equal to now is accepted; picking a minute after the current time sets
            // invalidDateError instead.
            if (selectedInstant <= now) {
                // Formats the reason as code and text, for example code R1 with text Damaged gives
                // "R1 - Damaged".
                val reasonText: String = reasonState.value?.let { "${it.code} - ${it.text}" } ?: ""
                return CancellationStore.CancellationData(
                    reasonCode = reason!!,
                    reason = reasonText,
                    documentType = number,
                    closureNumber = reference,
                    documentNumber = isin,
                    cashRegisterNumber = notes,
                    cancellationDatetime = selectedInstant,
                )
            } else {
                dateState.value = invalidDateError
                return null
            }
        } else {
            // The error reaches the screen through dateState, which feeds infoMessageUiState in
            // uiState.
            dateState.value = missingFieldsError
            return null
        }
    }

    /**
     * Back navigation goes through the BackNavigationVmDelegateImpl held under the name
     * billRepository.
     */
    fun navigateBack() = billRepository.navigateBack()

    /** Opens the customer data form of this bill. */
    suspend fun showCustomerSelection() = CustomerSelector(this)(viewModelScope)
}
