package bills.payment

import app.bill.Bill
import app.bill.BillPayment
import app.bill.BillProcessedVatInfo
import app.billing2.driver
import app.billing2.execute
import app.bills.usecase.LorreRelSyncUseCase
import app.settings3.isRemoteServerAsync
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import payment.info.TransactionInfo
import payment2.PaymentType
import java.util.UUID

/**
 * Finishes a bill that the fiscal module has printed: stores its fiscal data, the processed VAT
 * and the card terminal's record of its card payment, and marks it printed. The resolver hands it
 * the bills left SENT_FOR_PRINTING (see [UnfinishedBillsResolver]). On a waiter client (remote server) the paid
 * bill goes back to the waiter host too.
 */
class UnfinishedBillProcessor(
    private val billRepository: BillRepositoryImpl,
    private val paymentRepository: BillPaymentRepositoryImpl,
    private val waiterSync: LorreRelSyncUseCase,
) {
    private val logger by lazy(ProcessPrintedDocumentLoggerLambda)

    suspend fun resolveUnfinishedBills(
        id: Bill.BillId,
        transactionInfo: TransactionInfo?,
        daldenorFiscalData: Bill.FiscalData,
        processedVatInfo: List<BillProcessedVatInfo>,
    ) {
        val bill = billRepository.observeBill(id.value).first() ?: return logger(PrintedDocumentBillNotFoundLambda(id))
        val payments = paymentRepository.getBillPayments(id).first().orEmpty()
        if (payments.isEmpty()) return logger(PrintedDocumentNoPaymentsLambda(id))

        val cardPayment = payments.firstOrNull { it.paymentTypeInfo.type == PaymentType.PaymentMethod.CARD }
        if (transactionInfo is TransactionInfo.CardInfo && cardPayment != null) {
            insertCardInfo(cardPayment.id, transactionInfo)
        } else {
            logger(CardInfoMissingLambda(bill))
        }
        if (processedVatInfo.isEmpty()) logger(ProcessedVatInfoEmptyLambda(bill)) else insertVatInfo(id, processedVatInfo)

        billRepository.sendNumber(bill.copy(status = Bill.Status.PRINTED, fiscalData = daldenorFiscalData))
        // The bill is printed and stored: a link that is down must not make the caller take it for unprinted.
        if (billRepository.scope.observeTrash().isRemoteServerAsync()) runCatching { waiterSync.syncWaiter(id.value) }
    }

    private fun insertCardInfo(paymentId: BillPayment.BillPaymentId, info: TransactionInfo.CardInfo) {
        billRepository.dataSource.database.billQueries.driver.execute(
            0,
            "INSERT OR REPLACE INTO billPaymentCardInfoEntity(id, bill_payment_id, is_accepted, type, aid, tid, " +
                "is_signature, is_pin, card_type, auth_code, message, card_hash, sequence_number, vs, pan, " +
                "tip_amount, date_time_utc) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        ) {
            bindString(0, UUID.randomUUID().toString())
            bindString(1, paymentId.value)
            bindBoolean(2, info.isAccepted)
            // The type is stored as its number, which starts at 1.
            bindLong(3, info.transactionType.ordinal + 1L)
            bindString(4, info.cardApplication)
            bindString(5, info.terminalStan)
            bindBoolean(6, info.signatureCheck)
            bindBoolean(7, info.requiresPin)
            bindString(8, info.cardType)
            bindString(9, info.authorizationCode)
            bindString(10, info.cardMessage)
            bindString(11, info.uid)
            bindString(12, info.seqNumber)
            bindString(13, info.variableSymbol)
            bindString(14, info.cardPan)
            bindDouble(15, info.tipAmount)
            bindString(16, info.transactionDateTime.toInstant(TimeZone.currentSystemDefault()).toString())
        }
    }

    private fun insertVatInfo(billId: Bill.BillId, items: List<BillProcessedVatInfo>) {
        val driver = billRepository.dataSource.database.billQueries.driver
        items.forEach { item ->
            driver.execute(
                0,
                "INSERT OR REPLACE INTO billProcessedVatInfoEntity(bill_id, vat_group_index, rate_percent, " +
                    "amount_incl_vat, vat_amount) VALUES (?, ?, ?, ?, ?)",
            ) {
                bindString(0, billId.value)
                bindLong(1, item.vatGroupIndex.value.toLong())
                bindDouble(2, item.ratePercent)
                bindDouble(3, item.amountInclVat)
                bindDouble(4, item.vatAmount)
            }
        }
    }
}
