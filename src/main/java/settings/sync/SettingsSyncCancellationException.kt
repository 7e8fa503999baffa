package settings.sync

import java.util.concurrent.CancellationException

/**
 * A [CancellationException] used to stop the processing-channel job when network
 * connectivity is lost.
 */
internal class SettingsSyncCancellationException(
    message: String?
) : CancellationException(message)
