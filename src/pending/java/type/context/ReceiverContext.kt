/*
 * A type context for a receiver type with no parent context, pairing a class descriptor with the
 * member scope it returns. Its toString prints the type and then the descriptor.
 */
package type.context

import scopes.MemberScope
import receivers.ContextBase
import descriptors.ClassDescriptor
import util.compression.SimpleType

class ReceiverContext(
    val classDescriptor: ClassDescriptor,
    receiverType: SimpleType,
    private val memberScope: MemberScope,
) : ContextBase(receiverType, null), ContextHolder {

    override fun getMemberScope() = memberScope

    override fun toString(): String = "${getDefaultType()}: Ctx { $classDescriptor }"
}
