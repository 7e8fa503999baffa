package fenrotec

import app.bill.Bill

internal class StartElreTro(
    private val delegate: ElreTroVmDelegateImpl,
) {

    suspend operator fun invoke() {
        val billId = checkNotNull(delegate.orderRepository.getAccessToken()?.let(Bill::BillId)) {
            "Bill ID must not be null"
        }
        // Splitting starts on the access-token bill before the discount calculator runs.
        delegate.tableDataSource.startElreTro(billId.value)
        // The graph's bill manager outlives the sale screen: the restarted sale starts a new bill.
        delegate.orderRepository.setAccessToken(null)
        delegate.discountCalculator()
    }
}
