/*
 * Paired with CombineLambda8 in CombineFlow8; each invoke returns a new null array sized to
 * flows.size.
 */
package app.flow

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.Flow

internal class ArrayAllocator8(
	private val flows: Array<Flow<*>>
) : Lambda<Array<Any?>>(0), Function0<Array<Any?>> {
	override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
