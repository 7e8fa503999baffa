package app.printing

import app.provider.articles.Country
import app.user.User
import logging.LogEvent

class DocumentDicMessage(
    val documentDic: String,
    val country: Country,
    val user: User
) : () -> Any {
    override fun invoke(): Any =
        LogEvent.Message.Warning("Using documentDic: $documentDic [country: $country, user: $user]")
}
