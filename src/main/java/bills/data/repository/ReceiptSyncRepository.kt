/*
 * Moves a whole bill between the local bill store and a single FullBillDto, in both directions.
 * loadDocument gathers the bill header, its item rows, their notes, the orders that items and
 * removed items point to, and the removed items themselves, then maps each of them to its DTO.
 * saveDocument does the reverse mapping and passes every entity to one insertOrReplaceFullBillData
 * call on the api's dispatcher. The fetch methods each wait on an observed flow until it leaves
 * its Loading state, then return the success payload, or null for any other state.
 */
package bills.data.repository

import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderLoadState
import app.bill.BillCustomerData
import app.bill.BillType
import app.bill.LoadState2
import app.bill.OpenTabsState
import app.billing2.BillEntity
import app.billing2.BillItemEntity
import app.billing2.BillItemNoteEntity
import app.billing2.BillOrderEntity
import app.billing2.BillOrderRemovedItemEntity
import app.billing2.ParkedDocument
import app.print.order.OrderStatus
import app.printer2.Printer
import app.provider.articles.MeasureUnit
import app.status.LoadState
import bills.data.BillRepository
import bills.data.toBillPaymentStatus
import bills.data.toBillRecordFromDto
import bills.data.toDomainItem
import bills.data.toDtoBillRecord
import bills.data.toDtoBillWithDetails
import bills.data.toDtoBills
import bills.data.toDtoItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillItemDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillItemNoteDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillOrderRemovedItemDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillTypeDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.LantaZoCustomerIdDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

/**
 * Three collaborators do the work. api answers the bill, item and note lookups and performs the
 * final write. dao supplies bill orders and removed items, and dispatchers supplies the open-tab
 * and count flows. The class keeps no state of its own between calls.
 */
class ReceiptSyncRepository(
    private val api: BillRepository,
    private val dispatchers: BillRepositoryImpl,
    private val dao: BillOrderRepository
) {

    /**
     * Passes id and reset straight to api.setCustomerFlag; nothing else is read or written here.
     */
    suspend fun uploadDocument(id: String, reset: Boolean) {
        api.setCustomerFlag(id, reset)
    }

    /**
     * Takes the first state of dao.observeBillPager that is not Loading, so it suspends until
     * loading ends. A Success becomes a list of DTOs through toDtoBillWithDetails, while any other
     * non-Loading state yields null rather than an empty list.
     */
    suspend fun fetchItems() =
        when (val result = dao.observeBillPager().first { it !is BillOrderLoadState.Loading }) {
            is BillOrderLoadState.Success -> result.billOrderAndPrinterItems.map { it.toDtoBillWithDetails() }
            else -> null
        }

    /**
     * Returns null only when the bill header cannot be loaded or no row matches id. Missing items,
     * notes or removed items just become empty lists.
     */
    internal suspend fun loadDocument(id: String): FullBillDto? {
        // loaded() yields null on a failed query and firstOrNull covers an empty result, so either
        // case ends the method with null.
        val mainBill = api.findBillEntryById(id).loaded()?.firstOrNull() ?: return null
        // A failed item query is treated like a bill with no items. Rows are deduplicated next:
        // item ids A, B, A keep the second A row and the B row, ordered A then B, because groupBy
        // keeps keys in first-seen order.
        val bills = api.findBillEntitiesByBillId(id).loaded() ?: emptyList()
        // Keeps only the last entry for each bill item
        val bill = bills.groupBy { it.id }.map { it.value.last() }

        val tmpNotes = mutableListOf<BillItemNoteEntity>()
        // Notes are queried once per deduplicated item, one query after another. An item whose
        // note query fails contributes no notes instead of aborting the load.
        bill.forEach { tmpNotes.addAll(api.findBillItemById(it.id.value).loaded() ?: emptyList()) }

        // Collected into a set so that an order referenced by several items is fetched only once.
        // Items without an order id are skipped.
        val billOrderIds = bill
            .mapNotNull { it.bill_order_id }
            .toSet()

        // Orders that dao returns as null are dropped. The collection is mutable because orders
        // from removed items are added below, and as a set it absorbs repeats as far as the order
        // type's equality allows.
        val orders = billOrderIds.mapNotNull { dao.getBillOrder(it.value).first() }.toMutableSet()

        // Removed items are looked up by the loaded header's id rather than the id argument, and a
        // null result counts as none.
        val removedItems = dao.observeBill(mainBill.id.value).first() ?: emptyList()
        // Both the original order and the current order of each removed item are added, so
        // billOrders carries every order that a removed item refers to. The current order is
        // optional and is skipped when null.
        removedItems.forEach {
            orders.add(it.originalBillOrder)
            it.billOrder?.let { order -> orders.add(order) }
        }

        // The header is copied field by field. The renamed pairs are reason to documentReasonText,
        // cancellationOriginalDocumentDatetime to cancellationOriginalDocumentDate, and
        // parkedDocumentId and parkedDocumentTableId to parkingId and tableId. The locator number
        // is unwrapped to its value.
        return FullBillDto(
            bill = mainBill.run {
                BillDto(
                    id = this.id.value,
                    closureId = closureId,
                    uuid = uuid,
                    number = number,
                    name = name,
                    type = when (type) {
                        // Each when used as a value here and below has no else branch, so adding a
                        // value to the matched enum stops compilation until a branch is written
                        // for it.
                        BillType.Sale -> BillTypeDto.SALE
                        BillType.SaleReturn -> BillTypeDto.SALE_RETURN
                        BillType.Deposit -> BillTypeDto.DEPOSIT
                        BillType.Withdraw -> BillTypeDto.WITHDRAW
                        BillType.NonTax -> BillTypeDto.NON_TAX
                        BillType.SaleCancellation -> BillTypeDto.SALE_CANCELLATION
                        BillType.Invoice -> BillTypeDto.INVOICE
                        BillType.InvoiceCancellation -> BillTypeDto.INVOICE_CANCELLATION
                        BillType.SimplifiedInvoice -> BillTypeDto.SIMPLIFIED_INVOICE
                    },
                    userId = userId,
                    createdAtUtc = createdAtUtc,
                    processedAtUtc = processedAtUtc,
                    sentToPortalAtUtc = sentToPortalAtUtc,
                    status = when (status) {
                        // The status mapping is one to one by name. saveDocument holds the reverse
                        // table, and both must change together so that a status survives a load
                        // followed by a save.
                        print.model.ReceiptStatus.NEW -> OrderStatus.NEW
                        print.model.ReceiptStatus.SENT_FOR_PRINTING -> OrderStatus.SENT_FOR_PRINTING
                        print.model.ReceiptStatus.PRINTED -> OrderStatus.PRINTED
                        print.model.ReceiptStatus.DELETED_PARKED -> OrderStatus.DELETED_PARKED
                        print.model.ReceiptStatus.DELETED -> OrderStatus.DELETED
                        print.model.ReceiptStatus.COMPLETED_ON_SECONDARY_DEVICE -> OrderStatus.COMPLETED_ON_SECONDARY_DEVICE
                    },
                    processedTotalSumInclDisc = processedTotalSumInclDisc,
                    rounding = rounding,
                    fiscalDocumentNumber = fiscalDocumentNumber,
                    fiscalCode = fiscalCode,
                    fiscalUuid = fiscalUuid,
                    isForbiddenCancellation = isForbiddenCancellation,
                    reference = reference,
                    pairingUid = pairingUid,
                    documentNumber = documentNumber,
                    cancellationReasonCode = cancellationReasonCode,
                    documentReasonText = reason,
                    cancellationOriginalDocumentNumber = cancellationOriginalDocumentNumber,
                    cancellationOriginalDocumentDate = cancellationOriginalDocumentDatetime,
                    note = note,
                    paragonNumber = paragonNumber,
                    paragonDatetime = paragonDatetime,
                    originallyProcessedAtUtc = originallyProcessedAtUtc,
                    amountDiscount = amountDiscount,
                    percentualDiscount = percentualDiscount,
                    parkingId = parkedDocumentId,
                    tableId = parkedDocumentTableId,
                    lastParkedAtUtc = lastParkedAtUtc,
                    locatorNumber = locatorNumber?.value,
                    isPreliminaryLocked = isPreliminaryLocked,
                    preferSecondaryVat = preferSecondaryVat,
                    allowedPaymentTypes = allowedPaymentTypes,
                    lantaZoCustomerId = when (val systemCustomerId = lantaZoCustomerId) {
                        // A null customer id stays null. Each identifier kind maps to the DTO kind
                        // of the same name, with the identifier value unchanged.
                        null -> null
                        is BillLantaZoCustomerId.CompanyIdentifier -> LantaZoCustomerIdDto.CompanyIdentifier(
                            systemCustomerId.identifier
                        )

                        is BillLantaZoCustomerId.PersonIdentifier -> LantaZoCustomerIdDto.PersonIdentifier(
                            systemCustomerId.identifier
                        )

                        is BillLantaZoCustomerId.ExternalIdentifier -> LantaZoCustomerIdDto.ExternalIdentifier(
                            systemCustomerId.identifier
                        )
                    },
                    customerId = customerId?.value
                )
            },
            billItems = bill.map {
                // Item name and short name become empty strings when absent, so the DTO never
                // carries null for them. saveDocument stores those empty strings back rather than
                // null.
                BillItemDto(
                    unitPriceInclVat = it.unit_price_incl_vat,
                    quantity = it.quantity,
                    cancelledQuantity = it.cancelled_quantity,
                    vatGroupRate = it.vat_group_rate,
                    vatGroupIndex = it.vat_group_index,
                    netto = it.netto,
                    amountDiscount = it.amount_discount,
                    percentualDiscount = it.percentual_discount,
                    processedTotalSumInclDisc = it.processed_total_sum_incl_disc,
                    articleId = it.article_id,
                    articleTypeId = it.article_type_id,
                    id = it.id.value,
                    name = it.name.orEmpty(),
                    shortName = it.short_name.orEmpty(),
                    billId = it.bill_id.value,
                    reference = it.reference,
                    plu = it.plu,
                    ean = it.ean,
                    characteristic1 = it.characteristic1,
                    characteristic2 = it.characteristic2,
                    parentId = it.parent_id?.value,
                    serialNumber = it.serial_number,
                    billOrderId = it.bill_order_id?.value,
                    createdAtUtc = it.created_at_utc,
                    measureUnitId = it.measure_unit_id
                )
            },
            billItemNotes = tmpNotes.map {
                // The note id is passed through as is; only the item reference is unwrapped from
                // its id class.
                BillItemNoteDto(
                    id = it.id,
                    billItemId = it.bill_item_id.value,
                    predefinedTextItemId = it.predefined_text_item_id,
                    text = it.text,
                    enabled = it.enabled
                )
            },
            billOrders = orders.map { it.toDtoBillRecord() },
            removedBillItems = removedItems.map {
                // Each removed item nests full DTOs of its original and current order, in addition
                // to those orders appearing in billOrders.
                BillOrderRemovedItemDto(
                    id = it.id.value,
                    billItemId = it.billItemId.value,
                    billId = it.billId?.value,
                    originalBillOrderDto = it.originalBillOrder.toDtoBillRecord(),
                    billOrderDto = it.billOrder?.toDtoBillRecord(),
                    name = it.name,
                    quantity = it.quantity,
                    measureUnitDto = it.measureUnit?.toDtoItem(),
                    printerId = it.printerId?.value
                )
            }
        )
    }

    /**
     * Waits until dispatchers.observeBillItems stops loading. Only Success produces a DTO, built
     * from the open tabs through toDtoBills; any other state gives null.
     */
    internal suspend fun fetchStatus(): OpenTabsDto? {
        return when (val result =
            dispatchers.observeBillItems().first { it !is OpenTabsState.Loading }) {
            is OpenTabsState.Success -> OpenTabsDto(result.openTabs.toDtoBills())
            else -> null
        }
    }

    /**
     * Uses the same wait-then-unwrap pattern over observeLatest. The count is returned as is, so
     * null means the load did not succeed, while zero is a real count.
     */
    suspend fun fetchCount(): Int? {
        return when (val result =
            dispatchers.observeLatest().first { it !is LoadState2.Loading }) {
            is LoadState2.Success -> result.count
            else -> null
        }
    }

    /**
     * Builds every entity from the DTO first and writes them only afterwards, so an exception
     * thrown while mapping leaves the store untouched.
     */
    internal suspend fun saveDocument(fullBillDto: FullBillDto) {
        // Fields copy across by name, except documentReasonText, which goes into reason.
        // parkingId, tableId and lastParkedAtUtc are not set on BillEntity; they go into the
        // parked document below.
        val bill = fullBillDto.bill.let {
            BillEntity(
                id = Bill.BillId(it.id),
                closureId = it.closureId,
                uuid = it.uuid,
                number = it.number,
                name = it.name,
                type = when (it.type) {
                    // This is the reverse of the type table in loadDocument, and both must list
                    // the same pairs.
                    BillTypeDto.SALE -> BillType.Sale
                    BillTypeDto.SALE_RETURN -> BillType.SaleReturn
                    BillTypeDto.DEPOSIT -> BillType.Deposit
                    BillTypeDto.WITHDRAW -> BillType.Withdraw
                    BillTypeDto.NON_TAX -> BillType.NonTax
                    BillTypeDto.SALE_CANCELLATION -> BillType.SaleCancellation
                    BillTypeDto.INVOICE -> BillType.Invoice
                    BillTypeDto.INVOICE_CANCELLATION -> BillType.InvoiceCancellation
                    BillTypeDto.SIMPLIFIED_INVOICE -> BillType.SimplifiedInvoice
                },
                userId = it.userId,
                createdAtUtc = it.createdAtUtc,
                processedAtUtc = it.processedAtUtc,
                sentToPortalAtUtc = it.sentToPortalAtUtc,
                status = when (it.status) {
                    OrderStatus.NEW -> print.model.ReceiptStatus.NEW
                    OrderStatus.SENT_FOR_PRINTING -> print.model.ReceiptStatus.SENT_FOR_PRINTING
                    OrderStatus.PRINTED -> print.model.ReceiptStatus.PRINTED
                    OrderStatus.DELETED_PARKED -> print.model.ReceiptStatus.DELETED_PARKED
                    OrderStatus.DELETED -> print.model.ReceiptStatus.DELETED
                    OrderStatus.COMPLETED_ON_SECONDARY_DEVICE -> print.model.ReceiptStatus.COMPLETED_ON_SECONDARY_DEVICE
                },
                processedTotalSumInclDisc = it.processedTotalSumInclDisc,
                rounding = it.rounding,
                fiscalDocumentNumber = it.fiscalDocumentNumber,
                fiscalCode = it.fiscalCode,
                fiscalUuid = it.fiscalUuid,
                isForbiddenCancellation = it.isForbiddenCancellation,
                reference = it.reference,
                pairingUid = it.pairingUid,
                documentNumber = it.documentNumber,
                reason = it.documentReasonText,
                paragonNumber = it.paragonNumber,
                paragonDatetime = it.paragonDatetime,
                originallyProcessedAtUtc = it.originallyProcessedAtUtc,
                amountDiscount = it.amountDiscount,
                percentualDiscount = it.percentualDiscount,
                locatorNumber = it.locatorNumber?.let { number -> Bill.LocatorNumber(number) },
                isPreliminaryLocked = it.isPreliminaryLocked,
                allowedPaymentTypes = it.allowedPaymentTypes,
                lantaZoCustomerId = when (val customerId = it.lantaZoCustomerId) {
                    null -> null
                    is LantaZoCustomerIdDto.CompanyIdentifier -> BillLantaZoCustomerId.CompanyIdentifier(
                        customerId.identifier
                    )

                    is LantaZoCustomerIdDto.PersonIdentifier -> BillLantaZoCustomerId.PersonIdentifier(
                        customerId.identifier
                    )

                    is LantaZoCustomerIdDto.ExternalIdentifier -> BillLantaZoCustomerId.ExternalIdentifier(
                        customerId.identifier
                    )
                },
                preferSecondaryVat = it.preferSecondaryVat,
                cancellationReasonCode = it.cancellationReasonCode,
                cancellationOriginalDocumentDatetime = it.cancellationOriginalDocumentDate,
                cancellationOriginalDocumentNumber = it.cancellationOriginalDocumentNumber,
                customerId = it.customerId?.let { id -> BillCustomerData.Id(id) },
                note = it.note
            )
        }

        // Items are stored as given. Unlike loadDocument, nothing is deduplicated by id here, so
        // repeated ids reach insertOrReplaceFullBillData unchanged.
        val billItems = fullBillDto.billItems.map {
            BillItemEntity(
                id = BillItem.BillItemId(it.id),
                name = it.name,
                short_name = it.shortName,
                bill_id = Bill.BillId(it.billId),
                vat_group_index = it.vatGroupIndex,
                measure_unit_id = it.measureUnitId,
                article_id = it.articleId,
                created_at_utc = it.createdAtUtc,
                unit_price_incl_vat = it.unitPriceInclVat,
                netto = it.netto,
                quantity = it.quantity,
                amount_discount = it.amountDiscount,
                percentual_discount = it.percentualDiscount,
                reference = it.reference,
                plu = it.plu,
                ean = it.ean,
                cancelled_quantity = it.cancelledQuantity,
                parent_id = it.parentId?.let { id -> BillItem.BillItemId(id) },
                article_type_id = it.articleTypeId,
                serial_number = it.serialNumber,
                vat_group_rate = it.vatGroupRate,
                processed_total_sum_incl_disc = it.processedTotalSumInclDisc,
                bill_order_id = it.billOrderId?.let { id -> BillOrder.BillOrderId(id) },
                characteristic1 = it.characteristic1,
                characteristic2 = it.characteristic2
            )
        }

        // Only the item reference is wrapped into its id class; the note's own id, text and
        // enabled flag are copied as is.
        val billItemNotes = fullBillDto.billItemNotes.map {
            BillItemNoteEntity(
                id = it.id,
                bill_item_id = BillItem.BillItemId(it.billItemId),
                predefined_text_item_id = it.predefinedTextItemId,
                text = it.text,
                enabled = it.enabled
            )
        }

        // A parked document is created only when the DTO has a parkingId, and tableId and
        // lastParkedAtUtc are then copied even if null. Without a parkingId those two values are
        // not stored anywhere.
        val parkedDocument = fullBillDto.bill.parkingId?.let {
            ParkedDocument(
                id = it,
                billId = Bill.BillId(fullBillDto.bill.id),
                tableId = fullBillDto.bill.tableId,
                lastParkedAtUtc = fullBillDto.bill.lastParkedAtUtc
            )
        }

        // Failed printer ids are wrapped one by one into printer ids, and the print status is
        // converted through toBillPaymentStatus.
        val billOrders = fullBillDto.billOrders.map {
            BillOrderEntity(
                id = BillOrder.BillOrderId(it.id),
                shop_scoped_order_number = it.shopScopedOrderNumber,
                bill_scoped_order_number = it.billScopedOrderNumber,
                created_at = it.createdAt,
                print_status = it.printStatus.toBillPaymentStatus(),
                failed_printers = it.failedPrinters.map { id -> Printer.PrinterId(value = id) }
            )
        }

        // Only the ids of the nested orders are kept. Each nested DTO is converted back with
        // toBillRecordFromDto just to read its id, while the order rows themselves come from
        // billOrders. The measure unit likewise keeps only its measureUnitId, or null when the DTO
        // has none.
        val removedBillItems = fullBillDto.removedBillItems.map {
            BillOrderRemovedItemEntity(
                id = app.bill.BillOrderRemovedItem.RemovedItemId(it.id),
                bill_item_id = BillItem.BillItemId(it.billItemId),
                bill_id = it.billId?.let { id -> Bill.BillId(id) },
                original_bill_order_id = it.originalBillOrderDto.toBillRecordFromDto().id,
                bill_order_id = it.billOrderDto?.toBillRecordFromDto()?.id,
                name = it.name,
                quantity = it.quantity,
                measure_unit_id = it.measureUnitDto?.toDomainItem()?.measureUnitId,
                printer_id = it.printerId?.let { id -> Printer.PrinterId(value = id) }
            )
        }

        // The write runs on the api's own dispatcher. It receives the bill, items, notes, orders,
        // removed items and optional parked document in one call rather than in separate writes.
        withContext(api.dispatcher) {
            api.insertOrReplaceFullBillData(
                bill = bill,
                billItems = billItems,
                billItemNotes = billItemNotes,
                billOrders = billOrders,
                removedBillItems = removedBillItems,
                parkedDocument = parkedDocument
            )
        }
    }

    /** The first loaded value of a store query; null when it fails. */
    private suspend fun <T> Flow<LoadState<T, Nothing>>.loaded(): T? =
        (first { it !is LoadState.Loading } as? LoadState.Success)?.data
}
