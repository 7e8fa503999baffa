package app.documents

import app.R
import app.bill.BillId
import app.bill.BillItem
import app.bill.BillType
import app.user.UserId
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import login.LoginState
import resources.StringResources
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
        items: List<BillItem>? = null,
        secondaryActor: String?,
        note: String? = null
    ): BillId {
        // Throws IllegalStateException unless the state is LoggedIn with a non-null id.
        val userId = checkNotNull(
            stateProvider.state.value
                .let { it as? LoginState.LoggedIn }?.id
                ?.let(::UserId)
        )

        val type = if (isCancellation) {
            BillType.InvoiceCancellation
        } else {
            BillType.Invoice
        }

        // Must run before createItem, whose tabId is this returned bill id.
        val billId = invoiceService.insertBillItems(
            userId = userId.value,
            billType = type,
            items = items,
            secondaryActor = secondaryActor,
            note = note
        )

        // secondaryActor is the sole format argument and may be null.
        val name = stringResources.resolve(
            StringResource(
                resId = R.string.bill_invoice_label,
                formatArgs = *arrayOf(secondaryActor)
            )
        )

        invoiceStore.createItem(
            tabId = billId,
            quantity = amount,
            name = name
        )

        return billId
    }
}
