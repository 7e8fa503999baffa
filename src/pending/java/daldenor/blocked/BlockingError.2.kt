/*
 * Pairs a blocking code with its description value for the blocked dialog.
 */
package daldenor.blocked

import androidx.annotation.StringRes

data class BlockingError(
    @StringRes
    val errorCode: Int?,
    val errorDescription: Int,
)
