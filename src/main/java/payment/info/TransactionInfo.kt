/*
 * Describes the outcome of a payment transaction as either QR details or card details; both carry
 * a uid, an acceptance flag, a variable symbol and a message or reason for non-acceptance.
 */
package payment.info

import app.bill.BillPaymentCardInfo
import app.fiscal.model.ErrorCode
import kotlinx.datetime.LocalDateTime

sealed interface TransactionInfo {
    data class QrInfo(
        val uid: String,
        val isAccepted: Boolean,
        val errorCode: ErrorCode,
        val iban: String,
        val transactionId: String,
        val variableSymbol: String,
        val messageOrReasonNotAccepted: String
    ) : TransactionInfo

    /**
     * Card details add terminal and authorization data, PIN and signature flags, and a tip amount,
     * which is the only nullable field.
     */
    data class CardInfo(
        val transactionType: BillPaymentCardInfo.CardTransactionType,
        val uid: String,
        val isAccepted: Boolean,
        val cardPan: String,
        val cardApplication: String,
        val cardType: String,
        val terminalStan: String,
        val authorizationCode: String,
        val seqNumber: String,
        val variableSymbol: String,
        val transactionDateTime: LocalDateTime,
        val requiresPin: Boolean,
        val signatureCheck: Boolean,
        val tipAmount: Double?,
        val messageOrReasonNotAccepted: String,
        val cardMessage: String
    ) : TransactionInfo
}
