/*
 * Reads a closure's single tips row into TipsInfo, narrowing column 1 to Int; a null column or a
 * missing row throws.
 */
package bills.data

import print.model.TipsInfo

class TipsInfoByClosureCoroutine(
    private val dataSource: BillRepository,
    private val closureId: Long,
) {
    suspend operator fun invoke() =
        dataSource.database.billPaymentCardInfoQueries.TipsInfoByClosureIdQuery(
            closureId = closureId,
            mapper = { cursor -> TipsInfo(cursor.getDouble(0)!!, cursor.getLong(1)!!.toInt()) },
        ).executeAsOne()
}
