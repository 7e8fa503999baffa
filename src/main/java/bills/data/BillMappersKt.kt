/*
 * Converts bill data between three shapes in both directions where both are shown: domain models,
 * database entity rows and the provider layer's DTOs. Each function is stateless and copies fields
 * by name. Beyond copying, it only wraps or unwraps ids, maps enums between constants of equal
 * names and fills defaults for missing values. Nested structures such as open tabs with their
 * items, or orders grouped by printer, are converted with map calls, so list order is kept. Paired
 * functions, such as toBillWithDetails and toDtoBillWithDetails, undo each other on the fields
 * they copy.
 */
package bills.data

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderAndPrinterItems
import app.bill.OpenTab
import app.billing2.BillItemEntity
import app.billing2.BillOrderEntity
import app.discount.Discount
import print.model.PrintJobStatus
import print.model.ReceiptStatus
import app.print.order.PrintStatus
import app.print.order.BillOrderAndPrinterItemsDto
import app.printer2.Printer
import app.provider.articles.MeasureUnit
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillOrderDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.MeasureUnitDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabDto
import tables2.Table

/**
 * A fixed amount wins over a percentage. toAmount(5.0, 10.0) gives Valuable(5.0), toAmount(null,
 * 10.0) gives Percentage(10.0), and two nulls give null. This fits the amount_discount and
 * percentual_discount columns that toBillDetails writes, where at most one is set.
 */
fun toAmount(value: Double?, percent: Double?): Discount? = when {
    value != null -> Discount.Valuable(value)
    else -> percent?.let { Discount.Percentage(it) }
}

/**
 * The mapping is one-to-one by name. The when has no else branch, so adding a Bill.Status
 * constant will not compile until it is mapped here.
 */
fun Bill.Status.toBillStatus(): ReceiptStatus {
    return when (this) {
        Bill.Status.NEW -> {
            ReceiptStatus.NEW
        }
        Bill.Status.SENT_FOR_PRINTING -> {
            ReceiptStatus.SENT_FOR_PRINTING
        }
        Bill.Status.PRINTED -> {
            ReceiptStatus.PRINTED
        }
        Bill.Status.DELETED_PARKED -> {
            ReceiptStatus.DELETED_PARKED
        }
        Bill.Status.DELETED -> {
            ReceiptStatus.DELETED
        }
        Bill.Status.COMPLETED_ON_SECONDARY_DEVICE -> {
            ReceiptStatus.COMPLETED_ON_SECONDARY_DEVICE
        }
    }
}

/**
 * Flattens a domain bill item into its database row. Wrapped ids and nested objects become raw
 * values, and optional links such as article, article type and bill order become null when absent.
 * The discount is split by its runtime type: a Valuable fills amount_discount, a Percentage fills
 * percentual_discount, and any other or missing discount leaves both null. An item without a
 * measure unit is stored with measure_unit_id 0.
 */
fun BillItem.toBillDetails(): BillItemEntity = BillItemEntity(
    unit_price_incl_vat = this.unitPriceInclVat,
    quantity = this.quantity,
    cancelled_quantity = this.cancelledQuantity,
    vat_group_rate = this.vatGroupRate,
    vat_group_index = this.vatGroupIndex.value,
    netto = this.isNetto,
    amount_discount = (this.discount as? Discount.Valuable)?.value,
    percentual_discount = (this.discount as? Discount.Percentage)?.percent,
    processed_total_sum_incl_disc = this.processedTotalSumInclDisc,
    article_id = this.articleId?.value,
    article_type_id = this.articleType?.articleTypeId,
    id = this.id,
    name = this.name,
    short_name = this.shortName,
    bill_id = this.billId,
    reference = this.reference,
    plu = this.plu,
    ean = this.ean,
    parent_id = this.parentId,
    serial_number = this.serialNumber,
    bill_order_id = this.billOrder?.id,
    characteristic1 = this.characteristic1,
    characteristic2 = this.characteristic2,
    created_at_utc = this.createdAtUtc,
    measure_unit_id = this.measureUnit?.measureUnitId?.value ?: 0,
)

/**
 * Builds a domain order from its stored row. The id and print_status pass through unchanged, and a
 * null failed_printers column becomes an empty list.
 */
fun BillOrderEntity.toBillRecord(): BillOrder = BillOrder(
    id = id,
    shopScopedOrderNumber = shop_scoped_order_number,
    billScopedOrderNumber = bill_scoped_order_number,
    createdAt = created_at,
    printStatus = print_status,
    failedPrinters = failed_printers.orEmpty()
)

/**
 * Builds the same domain order from the DTO form. Raw ids are wrapped into BillOrderId and
 * PrinterId, and the print status goes through toBillPaymentStatus.
 */
fun BillOrderDto.toBillRecordFromDto(): BillOrder = BillOrder(
    id = BillOrder.BillOrderId(id),
    shopScopedOrderNumber = shopScopedOrderNumber,
    billScopedOrderNumber = billScopedOrderNumber,
    createdAt = createdAt,
    printStatus = printStatus.toBillPaymentStatus(),
    failedPrinters = failedPrinters.map { Printer.PrinterId(it) }
)

/**
 * Rebuilds the nested printer-and-items structure field by field, in the DTO's order. Each printer
 * keeps only its title and address, and each item only its title and quantity.
 */
fun BillOrderAndPrinterItemsDto.toBillWithDetails(): BillOrderAndPrinterItems {
    return BillOrderAndPrinterItems(
        billTitle = this.billTitle,
        createdAt = this.createdAt,
        orderId = BillOrder.BillOrderId(this.orderId),
        orderNumber = this.orderNumber,
        printStatus = printStatus.toBillPaymentStatus(),
        printersAndItems = this.printersAndItems.map { printerAndItemsDto ->
            BillOrderAndPrinterItems.PrinterAndItems(
                printer = BillOrderAndPrinterItems.PrinterAndItems.OrderPrinter(
                    title = printerAndItemsDto.printer.title,
                    address = printerAndItemsDto.printer.address
                ),
                items = printerAndItemsDto.items.map { itemDto ->
                    BillOrderAndPrinterItems.PrinterAndItems.OrderItem(
                        title = itemDto.title,
                        quantity = itemDto.quantity
                    )
                }
            )
        }
    )
}

/**
 * Inverse of toBillWithDetails: unwraps the order id, maps the print status back with
 * toDtoPaymentStatus and copies the same printer and item fields in the same order.
 */
fun BillOrderAndPrinterItems.toDtoBillWithDetails(): BillOrderAndPrinterItemsDto {
    return BillOrderAndPrinterItemsDto(
        billTitle = this.billTitle,
        createdAt = this.createdAt,
        orderId = this.orderId.value,
        orderNumber = this.orderNumber,
        printStatus = printStatus.toDtoPaymentStatus(),
        printersAndItems = this.printersAndItems.map { printerAndItems ->
            BillOrderAndPrinterItemsDto.PrinterAndItemsDto(
                printer = BillOrderAndPrinterItemsDto.PrinterAndItemsDto.OrderPrinterDto(
                    title = printerAndItems.printer.title,
                    address = printerAndItems.printer.address
                ),
                items = printerAndItems.items.map { item ->
                    BillOrderAndPrinterItemsDto.PrinterAndItemsDto.OrderItemDto(
                        title = item.title,
                        quantity = item.quantity
                    )
                }
            )
        }
    )
}


/**
 * Inverse of toBillRecordFromDto: ids are unwrapped to raw values and the print status is mapped
 * back with toDtoPaymentStatus.
 */
fun BillOrder.toDtoBillRecord(): BillOrderDto = BillOrderDto(
    id = id.value,
    shopScopedOrderNumber = shopScopedOrderNumber,
    billScopedOrderNumber = billScopedOrderNumber,
    createdAt = createdAt,
    printStatus = printStatus.toDtoPaymentStatus(),
    failedPrinters = failedPrinters.map { it.value }
)

/**
 * Maps each constant to the one of the same name. With no else branch, a new PrintStatus constant
 * fails to compile until it is added here.
 */
fun PrintStatus.toBillPaymentStatus(): PrintJobStatus = when (this) {
    PrintStatus.PENDING -> PrintJobStatus.PENDING
    PrintStatus.PRINTED -> PrintJobStatus.PRINTED
    PrintStatus.IN_PROGRESS -> PrintJobStatus.IN_PROGRESS
    PrintStatus.PRINT_AFTER_PAYMENT -> PrintJobStatus.PRINT_AFTER_PAYMENT
    PrintStatus.FAILED -> PrintJobStatus.FAILED
    PrintStatus.CANCELED_BY_USER -> PrintJobStatus.CANCELED_BY_USER
    PrintStatus.NOT_REQUIRED -> PrintJobStatus.NOT_REQUIRED
}
/**
 * Mirror of toBillPaymentStatus, so a status converted one way and back returns the same constant.
 */
fun PrintJobStatus.toDtoPaymentStatus(): PrintStatus = when (this) {
    PrintJobStatus.PENDING -> PrintStatus.PENDING
    PrintJobStatus.PRINTED -> PrintStatus.PRINTED
    PrintJobStatus.IN_PROGRESS -> PrintStatus.IN_PROGRESS
    PrintJobStatus.PRINT_AFTER_PAYMENT -> PrintStatus.PRINT_AFTER_PAYMENT
    PrintJobStatus.FAILED -> PrintStatus.FAILED
    PrintJobStatus.CANCELED_BY_USER -> PrintStatus.CANCELED_BY_USER
    PrintJobStatus.NOT_REQUIRED -> PrintStatus.NOT_REQUIRED
}


/**
 * Wraps the raw id into MeasureUnitId and maps the unit type by name; the other fields are copied
 * as they are.
 */
internal fun MeasureUnitDto.toDomainItem(): MeasureUnit = MeasureUnit(
    measureUnitId = MeasureUnit.MeasureUnitId(id),
    name = name,
    decimalPlaces = this.decimalPlaces,
    defaultValue = defaultValue,
    type = when (this.type) {
        MeasureUnitDto.Type.DEFAULT -> MeasureUnit.MeasureUnitType.DEFAULT
        MeasureUnitDto.Type.WEIGHT -> MeasureUnit.MeasureUnitType.WEIGHT
    }
)

internal fun MeasureUnit.toDtoItem(): MeasureUnitDto = MeasureUnitDto(
    name = name,
    decimalPlaces = this.decimalPlaces,
    defaultValue = defaultValue,
    type = when (type) {
        MeasureUnit.MeasureUnitType.DEFAULT -> MeasureUnitDto.Type.DEFAULT
        MeasureUnit.MeasureUnitType.WEIGHT -> MeasureUnitDto.Type.WEIGHT
    },
    id = measureUnitId.value
)

/**
 * Converts each open tab and its items for the DTO layer. A locked tab keeps its
 * isPaymentInProgress flag. Item measure units go through toDtoItem, and the optional order is
 * copied field by field, with null staying null.
 */
internal fun List<OpenTab>.toDtoBills(): List<OpenTabDto> = this.map { openTab ->
    OpenTabDto(
        id = openTab.id.value,
        name = openTab.name,
        tableId = openTab.tableId?.value,
        tableName = openTab.tableName,
        tableGroupName = openTab.tableGroupName,
        totalSumIncDisc = openTab.totalSumIncDisc,
        createdAtUtc = openTab.createdAtUtc,
        lockStatus = when (val lockStatus = openTab.lockStatus) {
            is OpenTab.LockStatus.Locked -> OpenTabDto.LockStatus.Locked(lockStatus.isPaymentInProgress)
            // Unlocked is matched without is, so it is a single object. The when is used as a
            // value with no else, so it compiles only if Locked and Unlocked cover every lock
            // status.
            OpenTab.LockStatus.Unlocked -> OpenTabDto.LockStatus.Unlocked
        },
        items = openTab.items.map { item ->
            OpenTabDto.ItemDto(
                id = item.id.value,
                plu = item.plu,
                name = item.name,
                quantity = item.quantity,
                measureUnit = item.measureUnit?.toDtoItem(),
                order = item.order?.let { order ->
                    OpenTabDto.ItemDto.Order(
                        number = order.number,
                        createdAt = order.createdAt,
                        isPrintedSuccessfully = order.isPrintedSuccessfully
                    )
                },
                notes = item.notes
            )
        }
    )
}

/**
 * Mirror of toDtoBills: raw ids are wrapped into Bill.BillId and BillItem.BillItemId, and into
 * Table.Id only when a table id is present. Items are collected into a new ArrayList.
 */
internal fun List<OpenTabDto>.toDomainBills(): List<OpenTab> = this.map { openTabDto ->
    OpenTab(
        id = Bill.BillId(openTabDto.id),
        name = openTabDto.name,
        tableId = openTabDto.tableId?.let { Table.Id(it) },
        tableName = openTabDto.tableName,
        tableGroupName = openTabDto.tableGroupName,
        totalSumIncDisc = openTabDto.totalSumIncDisc,
        createdAtUtc = openTabDto.createdAtUtc,
        lockStatus = when (val lockStatus = openTabDto.lockStatus) {
            is OpenTabDto.LockStatus.Locked -> OpenTab.LockStatus.Locked(lockStatus.isPaymentInProgress)
            OpenTabDto.LockStatus.Unlocked -> OpenTab.LockStatus.Unlocked
        },
        items = openTabDto.items.mapTo(ArrayList()) { itemDto ->
            OpenTab.Item(
                id = BillItem.BillItemId(itemDto.id),
                plu = itemDto.plu,
                name = itemDto.name,
                quantity = itemDto.quantity,
                measureUnit = itemDto.measureUnit?.toDomainItem(),
                order = itemDto.order?.let { orderDto ->
                    OpenTab.Item.Order(
                        number = orderDto.number,
                        createdAt = orderDto.createdAt,
                        isPrintedSuccessfully = orderDto.isPrintedSuccessfully
                    )
                },
                notes = itemDto.notes
            )
        }
    )
}
