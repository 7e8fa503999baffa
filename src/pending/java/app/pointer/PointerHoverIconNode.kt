/*
 * Node that tracks whether the pointer hovers over it and pushes the icon to show to a
 * PointerIconCallback. In the Main pass, an enter event sets hovering and calls updateHoverState,
 * and an exit event calls resetHover. The hooks n0, B0, a1 and p1 also call resetHover. Unless
 * overrideIcon is set, updateHoverState yields to a hovering descendant. updateIcon prefers the
 * icon of a hovering, overriding node found by LayerBlockAdapter kind 0 over its own.
 */
package app.pointer

import D4.b_2
import N0.C0_2
import N0.I0_2
import N0.J0_2
import N0.K0
import N0.h_2
import N0.i_2
import O0.L0_2
import androidx.compose.ui.f_2
import kotlin.jvm.internal.Ref

public class PointerHoverIconNode(
  var icon: PointerIcon,
  var overrideIcon: Boolean
) : f_2.c_2(), J0_2, C0_2, h_2 {
  /**
   * In this class only enter events set this flag and only resetHover clears it. The adapter
   * visitors read it on other nodes.
   */
  var hovering = false
  val nodeName: String = "androidx.compose.ui.input.pointer.PointerHoverIcon"

  override fun A(): Any {
    return nodeName
  }

  override fun d0(
    state: PointerEvent,
    insets: PointerEventPass,
    selectedMenuItemIndex: Long
  ) {
    if (insets == PointerEventPass.Main) {
      // 4 is the enter event type, 5 the exit event type
      if (b_2.a(state.type, 4)) {
        hovering = true
        updateHoverState()
      } else if (b_2.a(state.type, 5)) {
        resetHover()
      }
    }
  }

  override fun n0() {
    resetHover()
  }

  override fun B0() {
    n0()
  }

  override fun a1() {
    n0()
  }

  override fun p1() {
    resetHover()
  }

  override fun U0(): Boolean = false

  override fun u0() {}

  fun updateIcon() {
    val iconNodeRef = Ref.ObjectRef<PointerHoverIconNode?>()
    K0.r(this, LayerBlockAdapter(0, iconNodeRef))
    // Falls back to this node's own icon when the visitor found no node that is both hovering and
    // overriding.
    val effectiveIcon = iconNodeRef.element?.icon ?: icon
    (i_2.a(this, L0_2.s_3) as PointerIconCallback?)?.apply(effectiveIcon)
  }

  fun updateHoverState() {
    val stopTraversal = Ref.BooleanRef()
    // The flag starts true, so an overriding node, or one with no hovering descendant, updates the
    // icon. The visitor clears it and cancels at the first hovering node.
    stopTraversal.element = true
    if (!overrideIcon) {
      // A hovered descendant keeps control of the icon
      K0.s(this) { node ->
        if ((node as PointerHoverIconNode).hovering) {
          stopTraversal.element = false
          I0_2.CancelTraversal
        } else {
          I0_2.ContinueTraversal
        }
      }
    }
    if (stopTraversal.element) {
      updateIcon()
    }
  }

  fun resetHover() {
    // This guard makes repeated exits and lifecycle calls do nothing once hovering is already
    // false.
    if (hovering) {
      hovering = false
      if (M_3) {
        val iconNodeRef = Ref.ObjectRef<PointerHoverIconNode?>()
        K0.r(this, HoverCallbackAdapter(0, iconNodeRef))
        // If some hovering node is found, it recomputes the icon. Otherwise the callback gets
        // null.
        iconNodeRef.element?.updateIcon()
          ?: (i_2.a(this, L0_2.s_3) as PointerIconCallback?)?.apply(null)
      }
    }
  }
}
