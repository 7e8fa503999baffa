/*
 * Singleton Lambda object declared with arity 59 and typed as Function<Any?>.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object Entity59Mapper : Lambda<Any?>(59), Function<Any?>
