/*
 * Keeps one shared instance, built with arity 59, in INSTANCE.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

class PageSizeLimit(arity: Int) : Lambda<Any?>(arity), Function<Any?> {
    companion object {
        @JvmField
        val INSTANCE = PageSizeLimit(59)
    }
}
