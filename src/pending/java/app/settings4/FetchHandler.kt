package app.settings4

import app.settings3.LocallyChangedSettingsFlow
import pa.Money

interface FetchHandler {
    /**
     * Element type is unchecked, and callers must handle a null result.
     */
    suspend fun fetchPage(items: ArrayList<*>): Any?
    fun createSession(money: Money): LocallyChangedSettingsFlow
}
