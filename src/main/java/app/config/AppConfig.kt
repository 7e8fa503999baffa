/*
 * Holds one app-wide NotificationConfig: a high-importance channel, the launcher icon and
 * auto-cancel. The same string resource serves as both the title and the text.
 */
package app.config

import notification2.NotificationConfig
import notification2.UiText

object AppConfig {

    val config = NotificationConfig(
        channel = NotificationConfig.Channel(
            UiText.Resource(2131756237),
            UiText.Resource(2131756238),
            importance = NotificationConfig.Channel.Importance.HIGH,
        ),
        contentTitle = UiText.Resource(2131756239),
        contentText = UiText.Resource(2131756239),
        smallIconDrawableResId = R.mipmap.ic_launcher,
        autoCancel = true,
    )
}
