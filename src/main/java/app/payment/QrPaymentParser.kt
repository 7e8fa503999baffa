/*
 * Holds a logger that is created only on its first access.
 */
package app.payment

import logging.LogEventHandler

class QrPaymentParser {
    val logger by lazy {
        LogEventHandler("QrPaymentPlusFParserImpl")
    }
}
