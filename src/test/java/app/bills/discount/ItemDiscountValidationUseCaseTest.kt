/*
 * Checks ItemDiscountValidationUseCase.validate with percentage and amount discounts on a bill
 * item. Netto items and items with a negative quantity are refused, a percentage must fall in
 * range, and an amount must be positive and no more than the item's total.
 */
package app.bills.discount

import app.bill.Bill
import app.bill.BillItem
import app.bills.discount.ItemDiscountValidationUseCase.ItemDiscountValidationResult.ItemDiscountInvalid
import app.bills.discount.ItemDiscountValidationUseCase.ItemDiscountValidationResult.ItemDiscountValid
import app.discount.Discount
import org.junit.Assert.assertEquals
import org.junit.Test
import validation.ArticleError
import vat.VatGroup.VatGroupIndex

/** The rules an item discount passes before it is stored on the bill item. */
class ItemDiscountValidationUseCaseTest {

    private val useCase = ItemDiscountValidationUseCase()

    /**
     * The default item is 2 units at 5.0 each, totalling 10.0, and not netto; tests change only
     * quantity, total or netto.
     */
    private fun item(quantity: Double = 2.0, totalSum: Double = 10.0, isNetto: Boolean = false) = BillItem(
        id = BillItem.BillItemId("item"), name = "Coffee", shortName = "Coffee", billId = Bill.BillId("bill"),
        vatGroupIndex = VatGroupIndex(1), vatGroupRate = 20.0, isVatGroupSecondaryPresent = false,
        measureUnit = null, articleId = null, isNetto = isNetto, quantity = quantity, unitPriceInclVat = 5.0,
        totalSum = totalSum, plu = "1", cancelledQuantity = 0.0, billOrder = null, maxSaleQuantity = null,
        allDiscounts = emptyList(), processedTotalSumInclDisc = null, notes = emptyList(),
    )

    @Test
    fun nettoAndReturnedItemsTakeNoDiscount() {
        assertEquals(ItemDiscountInvalid(ArticleError.NettoArticle), useCase.validate(Discount.Percentage(10.0), item(isNetto = true)))
        // A quantity of -1.0 marks a returned item, which is refused before the discount itself is
        // checked.
        assertEquals(ItemDiscountInvalid(ArticleError.ReturnedItem), useCase.validate(Discount.Percentage(10.0), item(quantity = -1.0)))
    }

    @Test
    fun percentageMustLieWithinOneHundredthAndOneHundred() {
        // 100.0 passes, so the upper bound is inclusive; 0.0 and 100.5 both fall outside.
        assertEquals(ItemDiscountValid, useCase.validate(Discount.Percentage(100.0), item()))
        assertEquals(ItemDiscountInvalid(ArticleError.OutOfRange), useCase.validate(Discount.Percentage(0.0), item()))
        assertEquals(ItemDiscountInvalid(ArticleError.OutOfRange), useCase.validate(Discount.Percentage(100.5), item()))
    }

    @Test
    fun amountMustBePositiveAndAtMostTheItemTotal() {
        // An amount equal to the 10.0 total passes; 10.5 exceeds it by 0.5 and gives
        // GreaterThanPrice, and 0.0 gives NotGreaterThanZero.
        assertEquals(ItemDiscountValid, useCase.validate(Discount.Valuable(10.0), item(totalSum = 10.0)))
        assertEquals(ItemDiscountInvalid(ArticleError.GreaterThanPrice), useCase.validate(Discount.Valuable(10.5), item(totalSum = 10.0)))
        assertEquals(ItemDiscountInvalid(ArticleError.NotGreaterThanZero), useCase.validate(Discount.Valuable(0.0), item()))
    }
}
