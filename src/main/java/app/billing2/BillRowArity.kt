/*
 * Declares another singleton Lambda of arity 52, with no invoke override.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

internal object BillRowArity : Lambda<Any?>(52), Function<Any?>
