/*
 * Defines a top-level thirty-second duration named timeout.
 */
package print

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

val timeout: Duration = 30.seconds
