/*
 * Lists every user intent the fill-customer-data screen sends to its view model: field edits
 * carrying new text, navigation, the customer lookup, confirming the form and the result of a
 * shown snackbar.
 */
package app.address

import ui.common.SnackbarResult

/**
 * Each Update case carries one field's full new value.
 */
sealed interface FillCustomerDataAction { data object NavigateUp : FillCustomerDataAction; data class UpdateTaxNumber(val taxNumber: String) : FillCustomerDataAction; data class UpdateName(val name: String) : FillCustomerDataAction; data class UpdateZip(val zip: String) : FillCustomerDataAction; data class UpdateCity(val city: String) : FillCustomerDataAction; data class UpdateStreetType(val streetType: String) : FillCustomerDataAction; data class UpdateStreet(val street: String) : FillCustomerDataAction; data class UpdateHouseNumber(val houseNumber: String) : FillCustomerDataAction; data object SelectCustomerFromLantaZo : FillCustomerDataAction; data object ConfirmData : FillCustomerDataAction; data class InfoMessageResult(val result: SnackbarResult) : FillCustomerDataAction }
