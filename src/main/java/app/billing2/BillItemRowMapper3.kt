/*
 * Builds a BillOrderRemovedItemViewEntity from eighteen values that are already typed, as a
 * function object that can stand where a row constructor is expected. It does no conversion or
 * checking. The values go into the constructor in the order they arrive, so this parameter order
 * and the constructor's must stay aligned. Swapping two neighbours of the same type, such as vat
 * and vatBusiness, would still compile but store the wrong data.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.printer2.Printer
import app.provider.articles.MeasureUnit

/**
 * Unlike BillItemMapper, this takes values that are already decoded, so any narrowing to Short or
 * Int has to happen before the call.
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
     * Every id keeps its wrapper type, and a null bill or bill order id stays null.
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
            removedItemId,
            billItemId,
            billId,
            originalBillOrderId,
            billOrderId,
            name,
            quantity,
            measureUnitId,
            printerIdentifier,
            decimalPlaces,
            defaultValueOfQuantity,
            vat,
            vatBusiness,
            vatBusinessP,
            specialMarkingRef,
            pkwiuCn,
            categoryId,
            noteId,
        )
}
