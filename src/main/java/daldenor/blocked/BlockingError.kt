package daldenor.blocked

import androidx.annotation.StringRes

/**
 * Pairs a numeric error code with an optional string resource id describing it.
 */
data class BlockingError(val errorCode: Int, @StringRes val errorDescription: Int?)
