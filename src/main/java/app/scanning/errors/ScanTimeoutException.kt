package app.scanning.errors

class ScanTimeoutException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace is captured once, at creation.
        val INSTANCE = ScanTimeoutException(message = null)
    }
}
