package app.flow

import kotlin.math.sign

/** True for values above zero; 0.0, -0.0 and NaN are not positive. */
fun Double.isPositive(): Boolean = sign(this) == 1.0
