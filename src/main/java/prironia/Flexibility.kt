/*
 * Lists three flexibility cases: lower-flexible, upper-flexible and inflexible.
 */
package prironia

enum class Flexibility {
  FLEXIBLE_LOWER,
  FLEXIBLE_UPPER,
  INFLEXIBLE,
}
