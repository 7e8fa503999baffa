package app.io.channel

import D9.i_2
import O7.g_2
import R9.D_2
import Y8.j_2
import b9.d0_2
import b9.u_2
import c1.J_2
import java.util.concurrent.CancellationException

object CollectionUtils {
    fun copyParameters(
        newValueParameterTypes: List<D_2>,
        oldValueParameters: Collection<d0_2>,
        newOwner: u_2
    ): List<e9.U_2> {
        newValueParameterTypes.size
        oldValueParameters.size
        // zip stops at the shorter list. Each new type is paired with the old parameter at the
        // same position.
        val list = newValueParameterTypes.zip(oldValueParameters)
        val tempList = list.map {
            val type = it.first

            val oldParameter = it.second
            val index = oldParameter.getIndex()
            val annotations = oldParameter.m()
            val name = oldParameter.getName()
            val declaresDefaultValue = oldParameter.z0()
            val isCrossinline = oldParameter.h0()
            val isNoinline = oldParameter.e0()
            val varargElementType =
                if (oldParameter.o0() != null) H9.c_2.j(newOwner).s().f(type) else null
            val source = oldParameter.o()

            e9.U_2(
                newOwner, null, index, annotations, name, type,
                declaresDefaultValue, isCrossinline, isNoinline, varargElementType, source
            )
        }

        return tempList
    }

    /**
     * There is no prefix or postfix. A null element appends "null". For example, ", " with [1,
     * null, 'x'] gives "1, null, x".
     */
    fun joinToString(
        separator: String,
        elements: List<*>
    ): String {
        val builder = StringBuilder()
        builder.append("")
        var count = 0
        for (index in 0 until elements.size) {
            val element = elements[index]
            count += 1
            if (count > 1) {
                builder.append(separator)
            }
            when (element) {
                null, is CharSequence -> builder.append(element as CharSequence?)
                is Char -> builder.append(element)
                else -> builder.append(element.toString())
            }
        }
        builder.append("")
        return builder.toString()
    }

    /**
     * Follows j() until it returns null. With no successor, the packet itself is returned.
     */
    fun getLastPacket(packet: q8.a_2): q8.a_2 {
        var current = packet

        while (true) {
            current = current.j() ?: break
        }

        return current
    }

    fun findContainingClass(classDescriptor: b9.e_2): o9.u_2? {
        var containingClass: b9.e_2? = null

        // first supertype that is a class or an enum class, skipping Any
        for (supertype in classDescriptor.y().V0().t()) {
            if (j_2.w(supertype)) {
                continue
            }
            val descriptor = supertype.V0().u()
            if (i_2.n(descriptor, b9.f_2.CLASS) || i_2.n(descriptor, b9.f_2.ENUM_CLASS)) {
                containingClass = descriptor as b9.e_2
                break
            }
        }

        if (containingClass == null) {
            return null
        }

        // If the found class's Y() is not an o9.u_2, the search repeats on that class. It ends
        // with null when no class or enum supertype remains.
        return containingClass.Y() as? o9.u_2 ?: findContainingClass(containingClass)
    }

    fun totalSize(packet: q8.a_2): Long {
        var result = 0L
        var current: q8.a_2 = packet

        while (true) {
            // Sums c - b over the whole chain, including the first packet. For example, (b, c)
            // pairs (0, 10) and (4, 6) give 12.
            result += current.c - current.b
            current = current.j() ?: break
        }

        return result
    }

    fun textContent(text: String): J_2 {
        val length = text.length
        return J_2(4, g_2.b(length, length), text)
    }

    /**
     * Retrieve a non-cancellation exception by unwrapping [CancellationException]'s cause recursively.
     */
    fun unwrapCancellation(e: Throwable): Throwable {
        var current: Throwable? = e

        while (current is CancellationException) {
            // A cancellation that is its own cause would loop forever, so the original exception
            // is returned.
            if (current == current.cause) {
                return e
            }
            current = current.cause
        }

        // When the chain ends in a cancellation with no cause, the original e is returned.
        return current ?: e
    }
}
