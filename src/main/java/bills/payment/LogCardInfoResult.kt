/*
 * Builds a warning event with the card transaction info; a null value prints as "null".
 */
package bills.payment

import logging.LogEvent
import payment.info.TransactionInfo

class LogCardInfoResult(
    private val cardInfo: TransactionInfo?,
) {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Card info result: " + cardInfo,
        )
}
