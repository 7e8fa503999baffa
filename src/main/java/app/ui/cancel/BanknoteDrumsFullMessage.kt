package app.ui.cancel

import logging.LogEvent

/**
 * Сообщение в лог: барабаны для банкнот заполнены.
 */
object BanknoteDrumsFullMessage : () -> logging.LogEvent {
    /**
     * The text is fixed, so one object serves every send.
     */
    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: banknote drums are full.")
}
