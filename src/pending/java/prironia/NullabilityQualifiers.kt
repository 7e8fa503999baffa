package prironia

import qualifiers.IsAppManagementReadyUseCase

/**
 * Single shared instances, each wrapping one annotation constant.
 */
object NullabilityQualifiers {
  val enhancedNullability: EnhancedAnnotation = EnhancedAnnotation(IsAppManagementReadyUseCase.ENHANCED_NULLABILITY_ANNOTATION)
  val enhancedMutability: EnhancedAnnotation = EnhancedAnnotation(IsAppManagementReadyUseCase.ENHANCED_MUTABILITY_ANNOTATION)
}
