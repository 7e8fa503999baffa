/*
 * A type context that can report the class descriptor behind it.
 */
package type.context

import descriptors.ClassDescriptor

interface ClassDescriptorProvider : TypeContext {
    fun getClassDescriptor(): ClassDescriptor
}
