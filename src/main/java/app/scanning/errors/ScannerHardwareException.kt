package app.scanning.errors

class ScannerHardwareException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace shows creation, not the throw site.
        val INSTANCE = ScannerHardwareException(message = null)
    }
}
