/*
 * Bundles a return amount, its return type and a display duration.
 */
package returns

import kotlin.time.Duration

data class DocumentCompletedData(
    val amountToReturn: Double,
    val returnType: ReturnType,
    val displayDuration: Duration,
)
