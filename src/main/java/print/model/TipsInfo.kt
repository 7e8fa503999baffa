/*
 * Tip total and tip count, both zero when built with defaults.
 */
package print.model

data class TipsInfo(
    val total: Double = 0.0,
    val count: Int = 0
)
