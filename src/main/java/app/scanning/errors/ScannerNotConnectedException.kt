package app.scanning.errors

class ScannerNotConnectedException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace shows where it was created, not where
        // it was thrown.
        val INSTANCE = ScannerNotConnectedException(message = null)
    }
}
