/*
 * A type context with a receiver type, an optional parent context and a member scope, built for a
 * class descriptor.
 */
package type.context

import scopes.MemberScope
import receivers.ContextBase
import descriptors.DescriptorParent
import descriptorimpl.ClassDescriptorImpl
import util.compression.SimpleType

class ScopedContext(
    descriptor: DescriptorParent,
    receiverType: SimpleType,
    private val memberScope: MemberScope,
    supContext: TypeContext?,
) : ContextBase(receiverType, supContext), ContextHolder {

    /**
     * The cast runs at construction, so any DescriptorParent that is not a ClassDescriptorImpl
     * throws ClassCastException there.
     */
    val classDescriptor = descriptor as ClassDescriptorImpl

    override fun getMemberScope() = memberScope

    override fun toString(): String = "Cxt { $classDescriptor }"
}
