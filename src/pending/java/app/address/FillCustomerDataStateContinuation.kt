package app.address

import app.bill.BillLantaZoCustomerData
import ui.infomessage.InfoMessageUiState
import app.address.FillCustomerDataInputData
import app.address.FillCustomerDataUiState
import app.address.areAllFieldsBlank

/**
 * Maps the six combined values to UI state. The form is editable only when enabled and not a
 * dealer. Customer data counts as available when it is non-null.
 */
internal fun fillCustomerDataState(infoMessageState: InfoMessageUiState?, isEnabled: Boolean, isDealer: Boolean, customerData: BillLantaZoCustomerData?, formState: FillCustomerDataInputData, isSaving: Boolean): FillCustomerDataUiState = FillCustomerDataUiState(infoMessageState = infoMessageState, confirmEnabled = isSaving, isFormEditable = isEnabled && !isDealer, isCustomerDataAvailable = customerData != null, isExistingCustomer = areAllFieldsBlank(formState), formData = formState)
