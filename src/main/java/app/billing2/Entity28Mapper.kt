/*
 * Singleton Lambda object declared with arity 28 and typed as Function<Any?>.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object Entity28Mapper : Lambda<Any?>(28), Function<Any?>
