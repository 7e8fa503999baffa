package app.flow

import kotlin.math.sign

/** True for values below zero; -0.0 and NaN are not negative. */
fun Double.isNegative(): Boolean = sign(this) == -1.0
