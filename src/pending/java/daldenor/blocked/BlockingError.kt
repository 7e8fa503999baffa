package daldenor.blocked

import androidx.annotation.StringRes

/**
 * Null errorDescription hides the extra description line in showBlockingError.
 */
internal data class BlockingError(val errorCode: Int, @StringRes val errorDescription: Int?)
