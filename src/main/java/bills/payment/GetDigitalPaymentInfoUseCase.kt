/*
 * Looks up the transaction details of a bill's digital payment and returns them as card or QR
 * info, or null when any step fails. The bill and its payments are each read from the first
 * emission of their repository flows, and the bill must exist and hold a digital payment before
 * any gateway request is sent. The gateway is then asked for card info keyed by the bill's uuid,
 * and the reply is parsed into a protocol message. That message is mapped to a result by its kind.
 * Every failure path logs an error and returns null instead of throwing.
 */
package bills.payment

import app.bill.Bill
import app.bill.BillPaymentCardInfo
import app.fiscal.model.ProtocolMessage
import app.flow.TimeUtils
import app.flow.successOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import payment.info.TransactionInfo
import payment2.PaymentType.PaymentMethod
import app.nativeprotocol.response.FtCardInfo
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * Use case responsible for retrieving digital payment info using FT gateway.
 */
class GetDigitalPaymentInfoUseCase(
    private val gateway: NativeProtocolClientImpl,
    private val billRepository: BillRepositoryImpl,
    private val paymentRepository: BillPaymentRepositoryImpl,
) {
    /**
     * Lazy, so the handler is created on the first logged event and reused after that.
     */
    private val logger: (() -> LogEvent) -> Unit by lazy { LogEventHandler("GetDigitalPaymentInfoUseCase") }

    suspend operator fun invoke(billId: Bill.BillId): TransactionInfo? {
        // Takes only the current value of the bill flow, so a bill added later is not waited for.
        val bill = billRepository.observeBill(billId.value).first()
        if (bill == null) {
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Failed to get digital payment info - bill not found: $billId",
                )
            }
            return null
        }

        // A null payment list is treated as empty, so it fails the digital payment check below
        // rather than throwing.
        val billPayments = paymentRepository.getBillPayments(billId).first().orEmpty()
        // This lookup only decides whether to continue: a bill with no payment of a digital type,
        // including a bill with no payments, ends here with null.
        val digitalPayment = billPayments.firstOrNull { it.paymentTypeInfo.type in PaymentMethod.digitalPaymentTypes }
        if (digitalPayment == null) {
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Failed to get digital payment info - no digital payment found for bill: $billId",
                )
            }
            return null
        }
        // The request is the card info command text with the bill uuid appended directly.
        val command = NativeProtocolCommand.FtCardInfo.command + bill.uuid
        // A failed gateway result and a reply that throws while parsing both end as null, so both
        // reach the same "no info received" log.
        val cardInfoResponse = gateway.sendNativeProtocolCommands<FtCardInfo>(command).successOrNull()
            ?.let { runCatching { ProtocolMessage.MessageParser.parse(it.reply) }.getOrNull() }
        if (cardInfoResponse == null) {
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Failed to get digital payment info - no info received for bill: $billId",
                )
            }
            return null
        }
        // Purchase maps to PURCHASE card info and Return to REFUND card info with a tip of 0.0.
        // QrPayment maps to QR info. In both card cases an unparseable date falls back to the
        // current time.
        val cardInfo = when (cardInfoResponse) {
            // success
            is ProtocolMessage.Purchase -> TransactionInfo.CardInfo(
                transactionType = BillPaymentCardInfo.CardTransactionType.PURCHASE,
                uid = cardInfoResponse.uid,
                isAccepted = cardInfoResponse.isAccepted,
                cardPan = cardInfoResponse.cardMaskPan,
                cardApplication = cardInfoResponse.aid,
                cardType = cardInfoResponse.cardType,
                terminalStan = cardInfoResponse.terminalId,
                authorizationCode = cardInfoResponse.authCode,
                seqNumber = cardInfoResponse.seqNumber,
                variableSymbol = cardInfoResponse.variableSymbol,
                transactionDateTime = TimeUtils.parseCompact(cardInfoResponse.dateTime) ?: TimeUtils.now(),
                requiresPin = cardInfoResponse.pin,
                signatureCheck = cardInfoResponse.signatureCheck,
                tipAmount = cardInfoResponse.tipAmount,
                messageOrReasonNotAccepted = cardInfoResponse.messageOrReasonNotAccepted,
                cardMessage = cardInfoResponse.message2,
            )

            is ProtocolMessage.Return -> TransactionInfo.CardInfo(
                transactionType = BillPaymentCardInfo.CardTransactionType.REFUND,
                uid = cardInfoResponse.uid,
                isAccepted = cardInfoResponse.isAccepted,
                cardPan = cardInfoResponse.cardMaskPan,
                cardApplication = cardInfoResponse.aid,
                cardType = cardInfoResponse.cardType,
                terminalStan = cardInfoResponse.terminalId,
                authorizationCode = cardInfoResponse.authCode,
                seqNumber = cardInfoResponse.seqNumber,
                variableSymbol = cardInfoResponse.variableSymbol,
                transactionDateTime = TimeUtils.parseCompact(cardInfoResponse.dateTime) ?: TimeUtils.now(),
                requiresPin = cardInfoResponse.pin,
                signatureCheck = cardInfoResponse.signatureCheck,
                tipAmount = 0.0,
                messageOrReasonNotAccepted = cardInfoResponse.messageOrReasonNotAccepted,
                cardMessage = cardInfoResponse.message2,
            )

            is ProtocolMessage.QrPayment -> TransactionInfo.QrInfo(
                uid = cardInfoResponse.uid,
                isAccepted = cardInfoResponse.isAccepted,
                errorCode = cardInfoResponse.errorCode,
                iban = cardInfoResponse.iban,
                transactionId = cardInfoResponse.transactionId,
                variableSymbol = cardInfoResponse.variableSymbol,
                messageOrReasonNotAccepted = cardInfoResponse.messageOrReasonNotAccepted,
            )

            // failure
            is ProtocolMessage.Cancel,
            is ProtocolMessage.Completion,
            is ProtocolMessage.PreAuth,
            is ProtocolMessage.Reversal,
                -> {
                // Cancel, Completion, PreAuth and Reversal replies are logged, and the method
                // returns null for them just as it does for a missing reply.
                logger {
                    LogEvent.MessageEvent.ErrorMessageEvent(
                        message = "Unsupported card info type received - ${cardInfoResponse}",
                    )
                }
                null
            }
        }

        return cardInfo
    }
}
