/*
 * Helpers that rebuild attribute lists, unwrap a wrapped cause, derive type info from a type
 * argument, and add hover-icon or shadow elements to a chain. withElement returns the receiver
 * when j_2.a yields element itself. Otherwise it first filters out the entry found under the key,
 * then adds element unless element is empty or its classifier's slot is taken. shadow adds a
 * ShadowGraphicsLayerElement only when elevation is positive or clip is true.
 */
package app.pointer

import R9.a0_2
import R9.i_2
import R9.j_2
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.input.pointer.PointerHoverIconModifierElement
import c9.f_2
import io.ktor.util.internal.b_2
import io.ktor.util.internal.d_2
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import v0.H0_2
import v0.W0_2

public fun a0_2.withElement(element: f_2): a0_2 {
  var attributes = this
  if (j_2.a(attributes) === element) {
    return attributes
  }

  // Drop the attribute currently stored under the same key
  val current = attributes.f().get(j_2.b.b) as i_2?
  if (current != null) {
    // An empty list is returned as is. Otherwise kept gets every entry of attributes.a except
    // current, and a new list is built from kept only when kept.size differs from
    // attributes.a.f().
    val withoutCurrent = if (!attributes.isEmpty()) {
      val kept = ArrayList<Any?>()
      for (item in attributes.a) {
        if (item != current) {
          kept.add(item)
        }
      }
      if (kept.size != attributes.a.f()) {
        a0_2.a_2.c(kept)
      } else {
        attributes
      }
    } else {
      attributes
    }
    attributes = withoutCurrent
  }

  // An element with no entries adds nothing, so the result is the input minus the filtered entry.
  if (!element.iterator().hasNext() && element.isEmpty()) {
    return attributes
  }

  val attribute = i_2(element)
  val classifier = attribute.b()
  val index = a0_2.b.b(classifier)
  // If an entry already sits at the classifier's index, it stays and element is not added.
  if (attributes.a.get(index) == null) {
    attributes = if (attributes.isEmpty()) {
      a0_2(listOf(attribute))
    } else {
      a0_2.a_2.c(attributes.toList() + attribute)
    }
  }
  return attributes
}

public fun f_2.fromElement(): a0_2 {
  return if (isEmpty()) a0_2.d else a0_2.a_2.c(listOf(i_2(this)))
}

public fun Any.unwrapCause(): b_2 {
  // Returns the inner node of a d_2 when it is set. Otherwise the receiver is cast to b_2, which
  // throws ClassCastException if it is not one.
  val removed = this as? d_2
  if (removed != null) {
    val node = removed.a
    if (node != null) {
      return node
    }
  }

  return this as b_2
}

@OptIn(ExperimentalStdlibApi::class)
public fun m8.a_2.typeInfoOf(): m8.a_2 {
  // Throws NullPointerException when c is null or the first argument is a star projection. A
  // type-parameter classifier fails the KClass cast.
  val kotlinType = c!!
  val argument = kotlinType.arguments[0].type!!
  val jClass = argument.classifier as KClass<*>
  val reifiedType = argument.javaType
  return m8.a_2(jClass, argument, reifiedType)
}

public fun androidx.compose.ui.f_2.pointerHoverIcon(icon: PointerIcon): androidx.compose.ui.f_2 {
  // Passes false as the element's second argument.
  return c(PointerHoverIconModifierElement(icon, false))
}

// Bit 4 of flags means clip was not given and follows the elevation
public fun androidx.compose.ui.f_2.shadow(
  elevation: Float,
  shape: W0_2,
  flags: Int
): androidx.compose.ui.f_2 {
  // With flags 4 and elevation 8, clip is true. With flags 0, clip is false whatever the
  // elevation.
  val clip = if ((flags and 4) != 0) {
    elevation.compareTo(0f) > 0
  } else {
    false
  }
  // The same color value fills both color arguments of the element.
  val color = H0_2.a
  // Zero or negative elevation with no clip returns the chain unchanged.
  return if (elevation.compareTo(0f) > 0 || clip) {
    c(ShadowGraphicsLayerElement(elevation, shape, clip, color, color))
  } else {
    this
  }
}
