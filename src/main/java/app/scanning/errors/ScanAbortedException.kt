package app.scanning.errors

class ScanAbortedException(message: String?) : ScanException(message)
{
    companion object
    {
        // Shared instance with no message; its stack trace reflects where it was first
        // constructed.
        val INSTANCE = ScanAbortedException(message = null)
    }
}
