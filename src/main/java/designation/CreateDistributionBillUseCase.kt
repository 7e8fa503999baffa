/*
 * Turns one distribution document into a new bill with line items. It loads the document, maps its
 * type to a bill type, creates a bill for the logged-in user, reads it back and stamps it with the
 * document's reference, pairing ID and allowed payments, then sends its number. It then needs the
 * mapped VAT groups: with none, it marks the bill deleted; otherwise each document item becomes a
 * bill item priced at its group's rate. Every failure path logs an error event and returns null.
 */
package designation

import app.bill.Bill.BillId
import app.bill.BillItem
import app.bill.BillType
import app.document.DocumentType
import app.flow.CoreUtils
import app.flow.successOrNull
import app.user.User.UserId
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import distribution.model.DistributionDocument.Id as DocumentId
import distribution3.DistributionRepositoryImpl
import kotlinx.coroutines.flow.first
import login.LoginState
import payment2.PaymentType.PaymentMethod
import melnonia.MelnoNiaRepositoryImpl
import kotlin.math.withSign

internal class CreateDistributionBillUseCase(
    private val billRepository: BillRepositoryImpl,
    private val lineItemRepository: BillItemRepositoryImpl,
    private val distributionRepository: DistributionRepositoryImpl,
    private val numberingService: MelnoNiaRepositoryImpl,
    private val documentService: DesignationSourceHolder,
    private val stateHolder: SettingsViewModelDelegate,
) {
    /**
     * Created on first use from ViewModelTag, so every failure below logs through that handler.
     */
    private val logger by lazy(ViewModelTag)

    suspend operator fun invoke(documentId: DocumentId): BillId? {
        // Only the first emission of the document flow is used; a null document ends the call
        // before any bill is written.
        val document = documentService.source.getDocument(documentId.value).first() ?: run {
            logger(DocumentNotFoundMessage(documentId))
            return null
        }

        // Sales and delivery notes both become sale bills, and cancellations or returns become
        // return bills; any other type is logged and rejected before anything is created.
        val billType = when (document.documentType) {
            DocumentType.SALE -> BillType.Sale
            DocumentType.SALE_CANCELLATION_OR_RETURN -> BillType.SaleReturn
            DocumentType.DELIVERY_NOTE -> BillType.Sale
            else -> {
                logger(UnsupportedDocumentTypeMessage(document))
                return null
            }
        }

        // Delivery notes allow only the delivery-note payment method; other types keep the
        // document's own list.
        val allowedPaymentMethods = if (document.documentType == DocumentType.DELIVERY_NOTE) {
            listOf(PaymentMethod.DELIVERY_NOTE.id.toInt())
        } else {
            document.allowedPayments
        }

        // A state other than LoggedIn gives null here, and checkNotNull then throws
        // IllegalStateException instead of returning null.
        val userId = stateHolder.state.value.let { it as? LoginState.LoggedIn }?.id

        checkNotNull(userId)

        val billUuid = billRepository.insertBill(userId.value, billType)

        val fetchedBill = billRepository.observeBill(billUuid.value).first() ?: run {
            logger(BillNotCreatedMessage(billUuid))
            return null
        }

        val newBill = fetchedBill.copy(reference = document.reference,
            pairingUid = document.id.value,
            allowedPaymentTypes = allowedPaymentMethods)

        // The copy carrying reference, pairing UID and payments is what gets sent, not the bare
        // fetched bill.
        billRepository.sendNumber(newBill)

        val melnoNia = numberingService.melnoNiaMappedFlow.successOrNull()

        // An error result or an empty group list undoes the insert by marking the bill deleted, so
        // no items are added.
        if (melnoNia.isNullOrEmpty()) {
            logger(NoValidMelnoNiaMessage)
            billRepository.markDeleted(billUuid.value)
            return null
        }

        val distributionItems = distributionRepository.getItemsForDocument(document.id.value).first()

        // An item whose VAT group index matches no group is logged and skipped, so the bill can
        // end with fewer items than the document.
        distributionItems.forEach { distributionItem ->
            val vatGroup = melnoNia.find { it.index == distributionItem.vatGroupIndex }

            if (vatGroup == null) {
                logger(VatGroupNotFoundMessage(distributionItem))
                return@forEach
            }

            // Returns and cancellations always carry a negative quantity
            val quantity = distributionItem.quantity.let {
                if (distributionItem.isReturn || document.isCancellation) {
                    // withSign(-1) forces a negative sign whatever the stored sign is, e.g. 2.0
                    // and -2.0 both become -2.0.
                    it.withSign(-1)
                } else {
                    it
                }
            }

            // An empty cancellation reference is stored as null.
            val reference = distributionItem.documentCancellationReference?.takeIf { it.isNotEmpty() }

            // totalSum is quantity times gross unit price, so a return of 2 at 5.0 gives -10.0;
            // discounts and notes start empty.
            val billItem = BillItem(
                id = BillItem.BillItemId(CoreUtils.randomUuid()),
                billId = billUuid,
                vatGroupIndex = distributionItem.vatGroupIndex,
                name = distributionItem.name,
                shortName = distributionItem.name,
                vatGroupRate = vatGroup.rate,
                isVatGroupSecondaryPresent = false,
                measureUnit = distributionItem.measureUnit,
                articleId = null,
                quantity = quantity,
                unitPriceInclVat = distributionItem.priceInclVat,
                totalSum = quantity * distributionItem.priceInclVat,
                reference = reference,
                plu = distributionItem.article,
                cancelledQuantity = 0.0,
                billOrder = null,
                maxSaleQuantity = null,
                allDiscounts = emptyList(),
                processedTotalSumInclDisc = null,
                notes = emptyList(),
            )

            lineItemRepository.insertItem(billItem)
        }

        return billUuid
    }
}
