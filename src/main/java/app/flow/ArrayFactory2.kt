/*
 * Each call builds a new null-filled array sized to the held flows count.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

class CombineInlined8ArrayFactory(private val flows: Array<Flow<Any?>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> =
        arrayOfNulls<Any?>(flows.size)
}
