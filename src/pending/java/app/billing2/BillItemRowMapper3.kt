package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.printer2.Printer
import app.provider.articles.MeasureUnit

/**
 * Invoked with 18 values in a fixed order that must match the parameter order of invoke; a value
 * in the wrong slot can still compile when neighbouring types agree.
 */
object BillItemRowMapper3 : (
    BillOrderRemovedItem.RemovedItemId,
    BillItem.BillItemId,
    Bill.BillId?,
    BillOrder.BillOrderId,
    BillOrder.BillOrderId?,
    String?,
    Double,
    MeasureUnit.MeasureUnitId?,
    Printer.PrinterId?,
    Short?,
    String?,
    Int?,
    Int?,
    Int?,
    String?,
    Int?,
    Int?,
    Int?,
) -> BillOrderRemovedItemViewEntity {
    /**
     * Identifier wrappers are unwrapped to their raw value, and a null bill or bill order id stays
     * null. The measure unit and printer ids keep their wrapper types.
     */
    override operator fun invoke(
        removedItemId: BillOrderRemovedItem.RemovedItemId,
        billItemId: BillItem.BillItemId,
        billId: Bill.BillId?,
        originalBillOrderId: BillOrder.BillOrderId,
        billOrderId: BillOrder.BillOrderId?,
        name: String?,
        quantity: Double,
        measureUnitId: MeasureUnit.MeasureUnitId?,
        printerIdentifier: Printer.PrinterId?,
        decimalPlaces: Short?,
        defaultValueOfQuantity: String?,
        vat: Int?,
        vatBusiness: Int?,
        vatBusinessP: Int?,
        specialMarkingRef: String?,
        pkwiuCn: Int?,
        categoryId: Int?,
        noteId: Int?,
    ): BillOrderRemovedItemViewEntity =
        BillOrderRemovedItemViewEntity(
            removed_item_id = removedItemId.value,
            bill_item_id = billItemId.value,
            bill_id = billId?.value,
            original_bill_order_id = originalBillOrderId.value,
            bill_order_id = billOrderId?.value,
            name = name,
            quantity = quantity,
            measure_unit_id = measureUnitId,
            printer_identifier = printerIdentifier,
            decimal_places = decimalPlaces,
            default_value_of_quantity = defaultValueOfQuantity,
            vat = vat,
            vat_business = vatBusiness,
            vat_business_p = vatBusinessP,
            special_marking_ref = specialMarkingRef,
            pkwiu_cn = pkwiuCn,
            category_id = categoryId,
            note_id = noteId,
        )
}
