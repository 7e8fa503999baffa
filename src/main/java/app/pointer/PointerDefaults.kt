/*
 * Empty interface whose companion object, named Default, is reachable as PointerDefaults.Default.
 */
package app.pointer

public interface PointerDefaults {
  public companion object Default
}
