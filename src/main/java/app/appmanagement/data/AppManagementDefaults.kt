/*
 * Holds one fixed notification setup: a low-importance channel with a text id and a resource name,
 * the download title, the system download icon, and the ongoing flag set.
 */
package app.appmanagement.data

import app.R
import notification2.NotificationConfig
import notification2.UiText

object AppManagementDefaults {

    /**
     * The notification that FileDownloadWorker shows while it runs in the foreground.
     */
    val defaults = NotificationConfig(
        channel = NotificationConfig.Channel(
            UiText.Text("app_management"),
            UiText.Resource(R.string.settings_preview_kw_app_management),
            importance = NotificationConfig.Channel.Importance.LOW,
        ),
        contentTitle = UiText.Resource(R.string.download_text),
        smallIconDrawableResId = android.R.drawable.stat_sys_download,
        onGoing = true,
    )
}
