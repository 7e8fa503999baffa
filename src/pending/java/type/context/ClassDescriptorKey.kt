/*
 * Wraps a class descriptor so it can serve as a type context and as a map or set key, with
 * identity decided by the descriptor alone.
 */
package type.context

import descriptors.ClassDescriptor
import util.compression.SimpleType

class ClassDescriptorKey(
    private val classDescriptor: ClassDescriptor,
) : TypeContext, ClassDescriptorProvider {

    val descriptor: ClassDescriptor = classDescriptor

    override fun getDefaultType(): SimpleType = classDescriptor.defaultType

    override fun getClassDescriptor(): ClassDescriptor = classDescriptor

    /**
     * A non-key argument gives null, which never equals the non-null descriptor, so the result is
     * false.
     */
    override fun equals(other: Any?): Boolean = classDescriptor == (other as? ClassDescriptorKey)?.classDescriptor
    override fun hashCode(): Int = classDescriptor.hashCode()

    override fun toString(): String = "Class{${classDescriptor.defaultType}}"
}
