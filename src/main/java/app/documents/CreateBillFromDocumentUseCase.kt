/*
 * Turns a stored document into a bill. It rejects documents that have paired documents and maps
 * the document type code to a bill type. Invoices go to CreateInvoiceUseCase for numbering; sale
 * bills are inserted for the logged-in user, and each document item is copied in as a bill item.
 * Each failure returns General or AlreadyPaid and is logged by passing a small provider object to
 * a lazily created handler. Items without a VAT group or a measure unit are skipped, so a Success
 * can carry a bill with fewer items than the document.
 */
package app.documents

import app.articles.ArticleRepository
import app.bill.Bill.BillId
import app.bill.BillItem
import app.bill.BillType
import app.document.Document
import app.document.DocumentType
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult.CreateBillFailure.AlreadyPaid
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult.CreateBillFailure.General
import app.documents.CreateBillFromDocumentUseCase.CreateBillResult.Success
import app.flow.CoreUtils
import app.flow.successOrNull
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import login.LoginState
import melnonia.MelnoNiaRepositoryImpl

class CreateBillFromDocumentUseCase(
    private val client: BillRepositoryImpl,
    private val billCreator: BillItemRepositoryImpl,
    private val documentQuery: MelnoNiaRepositoryImpl,
    private val melnoNia: ArticleRepository,
    private val stateHolder: SettingsViewModelDelegate,
    private val numbering: CreateInvoiceUseCase,
) {

    /**
     * Created on first use from CreateBillUseCaseTag; each failure path hands it a provider object
     * rather than a built event.
     */
    private val eventLogger = lazy(
        CreateBillUseCaseTag
    )

    /**
     * Not sealed, so a when expression over it needs an else branch; only CreateBillFailure is
     * sealed.
     */
    interface CreateBillResult {

        data class Success(val billId: BillId) : CreateBillResult
        sealed interface CreateBillFailure : CreateBillResult {

            data object General : CreateBillFailure
            data object AlreadyPaid : CreateBillFailure
        }
    }

    suspend operator fun invoke(document: Document): CreateBillResult {
        // A document with paired documents is treated as already paid and stops here, before any
        // bill is created.
        if (document.hasPairedDocuments) {
            eventLogger.value(
                AlreadyPaidFailureProvider(document)
            )
            return AlreadyPaid
        }
        // The SALE number and the literal 109 both give Sale, and the INVOICE number gives
        // Invoice; any other code gives null.
        val billType: BillType? = when (document.documentType) {
            DocumentType.SALE.number,
            109 -> BillType.Sale

            DocumentType.INVOICE.number -> BillType.Invoice

            else -> null
        }
        if (billType == null) {
            eventLogger.value(
                CreateBillFailureProvider(document)
            )
            return General
        }
        // Invoices never reach the insert below. With a reference, CreateInvoiceUseCase gets the
        // VAT-inclusive total and that reference. A missing reference or a null numbering result
        // both log MissingReference and return General.
        if (billType == BillType.Invoice) {
            return document.reference?.let { reference ->
                numbering(
                    amount = document.priceTotalInclVat,
                    secondaryActor = reference,
                )
            }?.let { billId ->
                Success(billId)
            }
                ?: run {
                    eventLogger.value(
                        MissingReferenceFailureProvider(document)
                    )
                    General
                }
        }
        // Throws IllegalStateException when the state is not LoggedIn, so callers need a logged-in
        // user; that user's id becomes the bill's reference.
        val user = checkNotNull((stateHolder.state.value as? LoginState.LoggedIn)?.id)
        val billId = client.insertBill(
            reference = user.value,
            type = billType
        )
        // Takes only the first emission of the bill flow; null there means the inserted bill could
        // not be read back.
        val bill = client.observeBill(billId.value).first()
        if (bill == null) {
            eventLogger.value(
                BillIdFailureProvider(billId)
            )
            return General
        }
        // The bill is passed on with the document's uId when it has one, otherwise with the bill's
        // own uuid.
        client.sendNumber(
            bill.copy(
                uuid = document.uId ?: bill.uuid
            )
        )
        // A failed or empty lookup returns General, and the bill inserted above is deleted.
        val melnoNia = documentQuery.melnoNiaMappedFlow.successOrNull() ?: emptyList()
        if (melnoNia.isEmpty()) {
            eventLogger.value(
                NoMelnoNiaFailureProvider
            )
            client.markDeleted(billId.value)
            return General
        }
        // Each item is matched to the VAT group whose index value equals its vatId. An item with
        // no match, or with no measure unit, is logged and skipped through return@forEach, while
        // the remaining items still run.
        document.items.forEach { vatItem ->
            val vatGroup = melnoNia.find { vatGroup ->
                vatGroup.index.value == vatItem.vatId
            }
            if (vatGroup == null) {
                eventLogger.value(
                    NoVatGroupFailureProvider(vatItem)
                )
                return@forEach
            }
            // this.melnoNia is the ArticleRepository field, not the local VAT group list of the
            // same name; the measure unit id is converted to Short before the lookup.
            val measureUnit = this.melnoNia.getImageInfoType(vatItem.measureUnitId.toShort()).first()
            if (measureUnit == null) {
                eventLogger.value(
                    NoMeasureUnitFailureProvider(vatItem)
                )
                return@forEach
            }
            // Each item gets a random id and uses the item name, or an empty string, for both name
            // fields. It copies quantity and prices, and starts with zero cancelled quantity, no
            // discounts, no notes and no article link.
            val billItem = BillItem(
                id = BillItem.BillItemId(CoreUtils.randomUuid()),
                name = vatItem.name ?: "",
                shortName = vatItem.name ?: "",
                billId = billId,
                vatGroupIndex = vatGroup.index,
                vatGroupRate = vatGroup.rate,
                isVatGroupSecondaryPresent = false,
                measureUnit = measureUnit,
                articleId = null,
                quantity = vatItem.quantity,
                unitPriceInclVat = vatItem.priceInclVat,
                totalSum = vatItem.priceTotalInclVat,
                plu = vatItem.article,
                cancelledQuantity = 0.0,
                billOrder = null,
                maxSaleQuantity = null,
                allDiscounts = emptyList(),
                processedTotalSumInclDisc = null,
                notes = emptyList(),
            )
            billCreator.insertItem(billItem)
        }
        // Returned even when every item was skipped.
        return Success(billId)
    }
}
