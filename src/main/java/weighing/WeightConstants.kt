package weighing

import kotlin.time.Duration.Companion.seconds

/**
 * This is five seconds, held as a kotlin.time Duration.
 */
val TIMEOUT = 5.seconds
