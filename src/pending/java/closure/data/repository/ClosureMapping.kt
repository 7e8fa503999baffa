package closure.data.repository

import app.billing2.AppClosureStatus
import app.billing2.ClosureEntity
import app.closure3.Closure

internal fun ClosureEntity.mapClosure(): Closure = Closure(
    closureId = Closure.ClosureId(value = this.closureId),
    number = this.number,
    status = when (this.status) {
        AppClosureStatus.OPEN -> Closure.ClosureStatus.OPEN
        AppClosureStatus.CLOSED -> Closure.ClosureStatus.CLOSED
    },
    closedAtUtc = this.closedAtUtc,
    sentToPortalAtUtc = this.sentToPortalAtUtc,
    protocolPairingNumber = this.protocolPairingNumber,
)
