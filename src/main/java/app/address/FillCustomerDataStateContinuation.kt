package app.address

import app.bill.BillLantaZoCustomerData
import ui.infomessage.InfoMessageUiState
import app.address.FillCustomerDataInputData
import app.address.FillCustomerDataUiState
import app.address.areAllFieldsBlank

/**
 * Maps the six combined values to UI state. The customer system is available only when enabled and
 * not a dealer, and its button only while the form is blank. Customer data counts as available
 * when it is non-null. The saving flag shows the leave-the-form dialog.
 */
internal fun fillCustomerDataState(infoMessageState: InfoMessageUiState?, isEnabled: Boolean, isDealer: Boolean, customerData: BillLantaZoCustomerData?, formState: FillCustomerDataInputData, isSaving: Boolean): FillCustomerDataUiState = FillCustomerDataUiState(infoMessageUiState = infoMessageState, cancelFillCustomerDataDialogVisible = isSaving, lantaZoAvailable = isEnabled && !isDealer, hasLantaZoCustomerData = customerData != null, lantaZoButtonEnabled = formState.areAllFieldsBlank(), inputData = formState)
