/*
 * Declares a singleton Lambda of arity 59 with no invoke override.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

internal object Arity59Function : Lambda<Any?>(59), Function<Any?>
