package scanning

/**
 * What a scan activity hands to its [ScanSession]: the session calls [finish] to end the activity
 * when the scan's flow is closed, with the result code that the activity sets first.
 */
internal fun interface ActivityResultProvider {
    fun finish(resultCode: Int)
}
