/*
 * Converts a stored ClosureEntity into the Closure domain model, copying fields directly and
 * translating the status value by value.
 */
package closure.data.repository

import app.closure2.ClosureStatus as AppClosureStatus
import app.billing2.ClosureEntity
import app.closure3.Closure

internal fun ClosureEntity.mapClosure(): Closure = Closure(
    id = Closure.ClosureId(value = this.id),
    number = this.number,
    status = when (this.status) {
        // The when is an expression, so every entity status needs its own branch here.
        AppClosureStatus.OPEN -> Closure.ClosureStatus.OPEN
        AppClosureStatus.CLOSED -> Closure.ClosureStatus.CLOSED
    },
    dateClosedAtUtc = this.closed_at_utc,
    sentToPortalAtUtc = this.sent_to_portal_at_utc,
    protocolPairingNumber = this.protocol_pairing_number,
)
