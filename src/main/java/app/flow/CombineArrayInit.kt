/*
 * Supplies a fresh null-filled array sized to the flows array.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

class CombineArrayInit(private val flows: Array<Flow<Any?>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
