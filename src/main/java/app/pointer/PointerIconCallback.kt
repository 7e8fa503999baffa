/*
 * Receives the icon to show; resetHover in PointerHoverIconNode passes null when no hovering node
 * remains.
 */
package app.pointer

public interface PointerIconCallback {
  fun apply(icon: PointerDefaults?)
}
