package app.config

import notification2.NotificationConfig
import notification2.UiText

object AppConfig {

    /**
     * One notification setup shared by the app. The numbers are string resource ids.
     */
    val config = NotificationConfig(
        channel = NotificationConfig.Channel(
            name = UiText.StringResource(2131756237),
            description = UiText.StringResource(2131756238),
            importance = NotificationConfig.Channel.Importance.HIGH,
        ),
        openAppLabel = UiText.StringResource(2131756239),
        closeButtonLabel = UiText.StringResource(2131756239),
        smallIcon = R.mipmap.ic_launcher,
        enableAutoCancel = true,
    )
}
