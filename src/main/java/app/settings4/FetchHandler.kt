package app.settings4

import app.settings3.LocallyChangedSettingsFlow
import config.SettingEntry
import kotlinx.datetime.Instant

interface FetchHandler {
    /**
     * Replaces every stored remote setting with [settings].
     */
    suspend fun fetchPage(settings: List<SettingEntry>)
    fun createSession(fromDate: Instant): LocallyChangedSettingsFlow
}
