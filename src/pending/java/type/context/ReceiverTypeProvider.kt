/*
 * A type context that can report its receiver type as a SimpleType.
 */
package type.context

import util.compression.SimpleType

interface ReceiverTypeProvider : TypeContext {
    fun getReceiverType(): SimpleType
}
