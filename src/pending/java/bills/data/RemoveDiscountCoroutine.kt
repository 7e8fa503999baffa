package bills.data

class RemoveDiscountCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    /**
     * Discount and discount type are cleared together, so a type never remains without a value.
     */
    suspend operator fun invoke() {
        dataSource.database.billQueries.updateDiscount(
            discount = null,
            discountType = null,
            id = billId,
        )
    }
}
