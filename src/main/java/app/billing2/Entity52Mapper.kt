/*
 * Singleton Lambda object declared with arity 52 and typed as Function<Any?>.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object Entity52Mapper : Lambda<Any?>(52), Function<Any?>
