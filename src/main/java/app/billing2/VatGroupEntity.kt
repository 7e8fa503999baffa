/*
 * Holds one VAT group's index and rate value together with its non-null validity window.
 */
package app.billing2

import kotlinx.datetime.Instant

public data class VatGroupEntity(
    public val id: Long,
    public val vat_index: Int,
    public val valid_from: Instant,
    public val valid_to: Instant,
    public val value_: Double
) {
    public class Adapter
}
