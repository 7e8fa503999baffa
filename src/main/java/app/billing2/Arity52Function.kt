/*
 * Declares a singleton Lambda of arity 52 with no invoke override.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

internal object Arity52Function : Lambda<Any?>(52), Function<Any?> {

}
