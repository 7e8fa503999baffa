/*
 * Paired with CombineLambda16 by ArrayCombiningFlow; each invoke returns a new null array, one
 * slot per flow.
 */
package app.flow

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.Flow

internal class ArrayAllocator16(
	private val flows: Array<Flow<*>>
) : Lambda<Array<Any?>>(0), Function0<Array<Any?>> {
	override fun invoke(): Array<Any?> {
		return arrayOfNulls(this.flows.size)
	}
}
