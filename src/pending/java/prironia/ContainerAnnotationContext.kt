/*
 * Carries what an annotation pass needs for one container: the module, strictness, applicability
 * type and whether a declaration is being handled. It also holds the container context, which is
 * the route to compiler settings.
 */
package prironia

import annotation.AnnotationEntry
import descriptorinfo.ClassInfo
import descriptors.ClassDescriptor
import descriptors.ModuleElement
import qualifiers.ApplicabilityType
import qualifiers.CompilerSettings
import resolution.ContainerContext
import resolve.ClassInfoLookup
import util.compression.SimpleType2

class ContainerAnnotationContext(
  val moduleDescriptor: ModuleElement?,
  val strict: Boolean,
  val containerContext: ContainerContext,
  val containerApplicabilityType: ApplicabilityType,
  val isDeclaration: Boolean,
) : AbstractAnnotationContext<AnnotationEntry>() {
  /**
   * Reads the settings through the container's components on every call, so nothing is cached
   * here.
   */
  fun getCompilerSettings(): CompilerSettings = containerContext.components.settings

  /**
   * Class information comes from ClassInfoLookup, keyed by the type constructor's classifier.
   */
  fun classAnnotationsOf(type: SimpleType2): ClassInfo? {
    // Only a classifier that is a ClassDescriptor yields a result
    return when (val classifier = type.typeConstructor().classifier()) {
      is ClassDescriptor -> ClassInfoLookup.infoOf(classifier)
      else -> null
    }
  }
}
