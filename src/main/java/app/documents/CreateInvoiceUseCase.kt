package app.documents

import app.R
import app.bill.Bill
import app.bill.BillType
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import login.LoginState
import ui.resources.StringResources
import ui.resources.StringResource

/**
 * Records an invoice or cancellation for the logged-in user, plus one item carrying the amount.
 */
class CreateInvoiceUseCase(
    private val invoiceService: BillRepositoryImpl,
    private val invoiceStore: BillItemRepositoryImpl,
    private val stateProvider: SettingsViewModelDelegate,
    private val stringResources: StringResources
) {
    suspend operator fun invoke(
        isCancellation: Boolean = false,
        amount: Double,
        items: List<Int>? = null,
        secondaryActor: String?,
        note: String? = null
    ): Bill.BillId {
        // Throws IllegalStateException unless the state is LoggedIn with a non-null id.
        val userId = checkNotNull(
            stateProvider.state.value
                .let { it as? LoginState.LoggedIn }?.id
        )

        val type = if (isCancellation) {
            BillType.InvoiceCancellation
        } else {
            BillType.Invoice
        }

        // Must run before createItem, whose tabId is this returned bill id.
        // The items are the allowed payment types (none: no restriction), secondaryActor the
        // reference, note the pairing id; the store takes them non-null.
        val billId = invoiceService.insertBillItems(userId.value, type, items.orEmpty(), secondaryActor.orEmpty(), note.orEmpty())

        // secondaryActor is the sole format argument and may be null.
        val name = stringResources.resolve(
            StringResource(R.string.bill_invoice_label, secondaryActor)
        )

        invoiceStore.createItem(
            reference = billId.value,
            quantity = amount,
            comment = name
        )

        return billId
    }
}
