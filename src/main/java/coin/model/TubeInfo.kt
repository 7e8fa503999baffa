package coin.model

import java.math.BigDecimal

/** One coin tube as the kiosk cash payment reads it: whether it takes and pays out coins, its coin and how many it holds. */
class TubeInfo {
    var input = false
    var output = false
    var denomination: BigDecimal = BigDecimal.ZERO
    var count = 0
}
