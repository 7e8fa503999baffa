package bills.data.repository

import app.bill.BillPayment
import app.bill.BillPaymentCardInfo
import bills.data.BillsLocalDataSourceImpl
import bills.data.TipsInfoByClosureCoroutine
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import print.model.TipsInfo

/**
 * The card terminal's records of card payments, kept in the bill database of [dataSource].
 */
class BillPaymentCardInfoRepositoryImpl(val dataSource: BillsLocalDataSourceImpl) {

    /** The tips of the accepted card payments of one closure: their total and their count. */
    suspend fun tipsInfoByClosure(closureId: Long): TipsInfo =
        withContext(dataSource.dispatcher) { TipsInfoByClosureCoroutine(dataSource, closureId)() }

    /** The card record of one payment, or null when the payment has none. */
    suspend fun getBillPaymentCardInfo(paymentId: BillPayment.BillPaymentId): BillPaymentCardInfo? =
        withContext(dataSource.dispatcher) {
            // The row is billPaymentCardInfoEntity.*, in the column order of its table.
            dataSource.database.billPaymentCardInfoQueries.SelectBillPaymentCardInfoQuery(paymentId) { cursor ->
                BillPaymentCardInfo(
                    id = BillPaymentCardInfo.BillPaymentCardInfoId(cursor.getString(0)!!),
                    billPaymentId = BillPayment.BillPaymentId(cursor.getString(1)!!),
                    isAccepted = cursor.getBoolean(2)!!,
                    // The type is stored as its number, which starts at 1.
                    type = BillPaymentCardInfo.CardTransactionType.entries[cursor.getLong(3)!!.toInt() - 1],
                    aid = cursor.getString(4)!!,
                    tid = cursor.getString(5)!!,
                    isSignature = cursor.getBoolean(6)!!,
                    isPin = cursor.getBoolean(7)!!,
                    cardType = cursor.getString(8)!!,
                    authCode = cursor.getString(9)!!,
                    message = cursor.getString(10)!!,
                    cardHash = cursor.getString(11)!!,
                    sequenceNumber = cursor.getString(12)!!,
                    vs = cursor.getString(13),
                    pan = cursor.getString(14),
                    tipAmount = cursor.getDouble(15),
                    dateTimeUtc = Instant.parse(cursor.getString(16)!!),
                )
            }.executeAsOneOrNull()
        }
}
