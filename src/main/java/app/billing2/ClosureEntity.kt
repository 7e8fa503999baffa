/*
 * Closure row with a ClosureStatus; the closing and portal-send times are nullable Instants, as is
 * the pairing number.
 */
package app.billing2

import app.closure2.ClosureStatus
import kotlinx.datetime.Instant

public data class ClosureEntity(
  public val id: Long,
  public val number: Long,
  public val status: ClosureStatus,
  public val closed_at_utc: Instant?,
  public val sent_to_portal_at_utc: Instant?,
  public val protocol_pairing_number: Long?,
) {
  public class Adapter
}
