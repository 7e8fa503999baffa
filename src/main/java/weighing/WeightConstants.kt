package weighing

import kotlin.time.Duration.Companion.seconds

/**
 * This is five seconds, held as a kotlin.time Duration.
 */
val TIMEOUT = 5.seconds

/** The device type of the scale built into Telpo terminals, for the weight decoder. */
const val TELPO = "TELPO"
