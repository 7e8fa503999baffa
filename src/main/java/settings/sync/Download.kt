package settings.sync

/**
 * Download request with an optional timestamp.
 */
internal data class Download(
    val timestamp: Long? = null
)
