/*
 * Turns newline-separated reply text into typed results. MessageParser.parse splits the text,
 * picks a subclass by the tag on the first line, and reads each field from a fixed line position.
 * The card-style replies (purchase, pre-auth, completion, return) share the same first fifteen
 * positions, while reversal, cancel and QR replies each use their own layout. Flags go through
 * parseFlag, so only text whose integer value is 1 reads as true. An unknown tag throws
 * CardPaymentNotFoundException, and a reply with too few lines fails with an index error instead
 * of yielding a partial object.
 */
package app.fiscal.model

import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentNotFoundException

/**
 * Being sealed, a when over ProtocolMessage can be exhaustive across its seven data subclasses.
 */
sealed class ProtocolMessage {
    data class Purchase(
        val uid: String,
        val isAccepted: Boolean,
        val cardMaskPan: String,
        val aid: String,
        val cardType: String,
        val terminalId: String,
        val authCode: String,
        val seqNumber: String,
        val variableSymbol: String,
        val dateTime: String,
        val pin: Boolean,
        val signatureCheck: Boolean,
        val tipAmount: Double?,
        val messageOrReasonNotAccepted: String,
        val message2: String
    ): ProtocolMessage()

    data class PreAuth(
        val uid: String,
        val isAccepted: Boolean,
        val cardMaskPan: String,
        val aid: String,
        val cardType: String,
        val terminalId: String,
        val authCode: String,
        val seqNumber: String,
        val variableSymbol: String,
        val dateTime: String,
        val pin: Boolean,
        val signatureCheck: Boolean,
        val messageOrReasonNotAccepted: String,
        val message2: String,
        val preAuthorisationIdFds: String,
        val userFieldEmptyFds: String,
        val preAuthorisationIdGp: String,
        val userFieldEmptyGp: String,
        val userFieldEmptyGp2: String,
        val preAuthorisationSpdhId: String,
    ): ProtocolMessage()

    /**
     * Has the same fields and line positions as Return; only the "fa_completion" tag tells the two
     * apart, and unlike Purchase it has no tip.
     */
    data class Completion(
        val uid: String,
        val isAccepted: Boolean,
        val cardMaskPan: String,
        val aid: String,
        val cardType: String,
        val terminalId: String,
        val authCode: String,
        val seqNumber: String,
        val variableSymbol: String,
        val dateTime: String,
        val pin: Boolean,
        val signatureCheck: Boolean,
        val messageOrReasonNotAccepted: String,
        val message2: String
    ): ProtocolMessage()

    data class Return(
        val uid: String,
        val isAccepted: Boolean,
        val cardMaskPan: String,
        val aid: String,
        val cardType: String,
        val terminalId: String,
        val authCode: String,
        val seqNumber: String,
        val variableSymbol: String,
        val dateTime: String,
        val pin: Boolean,
        val signatureCheck: Boolean,
        val messageOrReasonNotAccepted: String,
        val message2: String
    ): ProtocolMessage()

    data class Reversal(
        val uid: String,
        val isAccepted: Boolean,
        val terminalId: String,
        val origSeqNumber: String,
        val amount: Double,
        val message: String,
        val origAuthCode: String,
        val seqNumber: String,
        val dateTime: String
    ): ProtocolMessage()

    data class Cancel(
        val uid: String,
        val isAccepted: Boolean,
        val terminalId: String,
        val origDate: String,
        val origTerminalId: String,
        val origSeqNumber: String,
        val amount: Double,
        val message: String,
        val dateTime: String,
        val messageOrReasonNotAccepted: String
    ): ProtocolMessage()

    data class QrPayment(
        val uid: String,
        val isAccepted: Boolean,
        val errorCode: ErrorCode,
        val iban: String,
        val transactionId: String,
        val variableSymbol: String,
        val messageOrReasonNotAccepted: String
    ): ProtocolMessage()

    /**
     * Holds no state, so parse can be called from any thread. parseFlag is a member extension and
     * is usable only where MessageParser is in scope.
     */
    object MessageParser {
        /**
         * The tag must match exactly, so a first line of "fa_purchase\r" or " fa_purchase" falls
         * through to the exception. An empty message splits to a single empty string, which
         * matches no tag and throws as well.
         */
        fun parse(message: String): ProtocolMessage {
            // Empty lines are kept, which keeps every position fixed. A trailing newline adds an
            // empty last element, and that shifts the tip check. For example, "…\nfa_add\n2.50"
            // gives a tip of 2.5, but the same text ending in "\n" leaves "2.50" second to last
            // and the tip becomes null.
            val lines = message.split('\n')
            // The first line selects the layout. Every branch reads its later positions directly,
            // with no count check.
            return when (lines[0]) {
                "fa_cancellast" -> Reversal(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    terminalId = lines[3],
                    origSeqNumber = lines[4],
                    amount = lines[5].toDouble(),
                    message = lines[6],
                    origAuthCode = lines[7],
                    seqNumber = lines[8],
                    dateTime = lines[9]
                )

                "fa_cancel" -> Cancel(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    terminalId = lines[3],
                    origDate = lines[4],
                    origTerminalId = lines[5],
                    origSeqNumber = lines[6],
                    amount = lines[7].toDouble(),
                    message = lines[8],
                    dateTime = lines[9],
                    messageOrReasonNotAccepted = lines[10]
                )

                "fa_return" -> Return(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    cardMaskPan = lines[3],
                    aid = lines[4],
                    cardType = lines[5],
                    terminalId = lines[6],
                    authCode =  lines[7],
                    seqNumber = lines[8],
                    variableSymbol = lines[9],
                    dateTime = lines[10],
                    pin = lines[11].parseFlag(),
                    signatureCheck = lines[12].parseFlag(),
                    messageOrReasonNotAccepted = lines[13],
                    message2 = lines[14]
                )

                "fa_completion" -> Completion(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    cardMaskPan = lines[3],
                    aid = lines[4],
                    cardType = lines[5],
                    terminalId = lines[6],
                    authCode =  lines[7],
                    seqNumber = lines[8],
                    variableSymbol = lines[9],
                    dateTime = lines[10],
                    pin = lines[11].parseFlag(),
                    signatureCheck = lines[12].parseFlag(),
                    messageOrReasonNotAccepted = lines[13],
                    message2 = lines[14]
                )

                "fa_preauth" -> PreAuth(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    cardMaskPan = lines[3],
                    aid = lines[4],
                    cardType = lines[5],
                    terminalId = lines[6],
                    authCode =  lines[7],
                    seqNumber = lines[8],
                    variableSymbol = lines[9],
                    dateTime = lines[10],
                    pin = lines[11].parseFlag(),
                    signatureCheck = lines[12].parseFlag(),
                    messageOrReasonNotAccepted = lines[13],
                    message2 = lines[14],
                    preAuthorisationIdFds = lines[15],
                    userFieldEmptyFds = lines[16],
                    preAuthorisationIdGp = lines[17],
                    userFieldEmptyGp = lines[18],
                    userFieldEmptyGp2 = lines[19],
                    preAuthorisationSpdhId = lines[20]
                )

                "fa_qrpay" -> QrPayment(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    errorCode = lines[3].toIntOrNull().let { code -> ErrorCode.entries.find { code != null && it.code == code } ?: ErrorCode.GENERAL_ERROR },
                    iban = lines[6],
                    transactionId = lines[7],
                    variableSymbol = lines[9],
                    messageOrReasonNotAccepted = lines[13],
                )

                "fa_purchase" -> Purchase(
                    uid = lines[1],
                    isAccepted = lines[2].parseFlag(),
                    cardMaskPan = lines[3],
                    aid = lines[4],
                    cardType = lines[5],
                    terminalId = lines[6],
                    authCode = lines[7],
                    seqNumber = lines[8],
                    variableSymbol = lines[9],
                    dateTime = lines[10],
                    pin = lines[11].parseFlag(),
                    signatureCheck = lines[12].parseFlag(),
                    // An optional tip is appended as a trailing "fa_add" marker followed by the amount
                    tipAmount = if (lines[lines.size - 2] == "fa_add") lines[lines.size - 1].toDoubleOrNull() else null,
                    messageOrReasonNotAccepted = lines[13],
                    message2 = lines[14]
                )

                else -> throw CardPaymentNotFoundException
            }
        }

        /**
         * Parses the text as an Int and compares the result with 1. So "1" and "01" give true,
         * while "0", "", " 1" and "true" give false, and no input throws.
         */
        fun String.parseFlag(): Boolean {
            return toIntOrNull() == 1
        }
    }
}
