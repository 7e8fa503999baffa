package bills.data

import app.billing2.PointRowMapper

class TipsInfoByClosureCoroutine(
    private val dataSource: BillRepository,
    private val closureId: Long,
) {
    /**
     * executeAsOne requires exactly one result row for the closure.
     */
    suspend operator fun invoke() =
        dataSource.database.billPaymentCardInfoQueries.ClosureTipsQuery(
            closureId = closureId,
            mapper = PointRowMapper(1),
        ).executeAsOne()
}
