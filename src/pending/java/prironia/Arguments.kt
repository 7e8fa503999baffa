package prironia

/**
 * Keys are zero-based positions, kept in insertion order.
 */
class Arguments(
  val arguments: LinkedHashMap<Int, AnnotationValue>, // position of each value -> value
)
