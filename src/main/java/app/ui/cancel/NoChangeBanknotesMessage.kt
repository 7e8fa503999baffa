package app.ui.cancel

import logging.LogEvent

/**
 * Сообщение в лог: не хватает банкнот для выдачи сдачи.
 */
object NoChangeBanknotesMessage : () -> logging.LogEvent {
    /**
     * The text is fixed, so one object serves every send.
     */
    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: not enough banknotes for giving change.")
}
