package app.scanning.errors

class ScannerPermissionException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace is from creation time only.
        val INSTANCE = ScannerPermissionException(message = null)
    }
}
