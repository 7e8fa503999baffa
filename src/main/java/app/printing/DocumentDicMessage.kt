/*
 * Builds a warning log event that reports the documentDic in use, with country and user.
 */
package app.printing

import app.provider.articles.Country
import app.user.User
import logging.LogEvent

class DocumentDicMessage(
    val documentDic: String,
    val country: Country,
    val user: User
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Using documentDic: $documentDic [country: $country, user: $user]")
}
