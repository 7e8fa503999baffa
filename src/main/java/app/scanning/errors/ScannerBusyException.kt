package app.scanning.errors

class ScannerBusyException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace reflects creation, not each throw.
        val INSTANCE = ScannerBusyException(message = null)
    }
}
