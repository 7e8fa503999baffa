"""Call-site fixes for the notification factory that the services and workers build notifications with."""

NB = r"^notification/NotificationBuilder\.kt$"

RULES = [
    # The channel importance is NotificationConfig.Channel.Importance.
    (NB, r"^import notification2\.VolumeType$", "import notification2.NotificationConfig.Channel.Importance as VolumeType\nimport android.app.NotificationChannel"),
    # The channel is Android's NotificationChannel(id, name, importance).
    (NB, r"NotificationChannelFactory\.create\(\s*importance = importance,\s*id = channelId,\s*name = name,\s*\)",
     "NotificationChannel(channelId, name, importance)"),
]
