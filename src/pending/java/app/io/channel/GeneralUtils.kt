/*
 * Gathers independent helpers: building a cached set of color values through the composer, linear
 * interpolation, a plugin lookup over attributes, per-view tag storage, entry-point lookup, a
 * type-name fallback, an approximate cube root, and filling a ByteBuffer from a packet's chunks
 * through ByteBufferUtils.readBuffer.
 */
package app.io.channel

import Ga.o_2
import M.t0_2
import S.P_2
import S.Q_2
import S.b0_2
import android.content.Context
import android.view.View
import c0.j_2
import java.io.EOFException
import java.nio.ByteBuffer
import v0.Y_2

object GeneralUtils {

    fun rememberShimmerColors(color: Long, composer: j_2, defaults: Int): b0_2 {
        composer.e(469524104)
        // the lowest bit of defaults means that no color was passed
        var baseColor = color
        if ((defaults and 1) != 0) {
            baseColor = (composer.L(Q_2.a_6) as P_2).i()
        }
        val shimmer = Q_2.a_6
        val primaryColor = Y_2.b(0.6f, (composer.L(shimmer) as P_2).g())

        val backgroundColor = (composer.L(shimmer) as P_2).j()
        val contentColor = (composer.L(shimmer) as P_2).g()
        val fadedContentColor = Y_2.b(o_2.d(composer, 6), contentColor)
        val secondaryColor = Y_2.b(o_2.d(composer, 6), baseColor)

        val keys = arrayOf<Any>(
            Y_2(baseColor),
            Y_2(primaryColor),
            Y_2(backgroundColor),
            Y_2(fadedContentColor),
            Y_2(secondaryColor)
        )
        composer.e(-568225417)
        var changed = false
        // The non-short-circuit `or` makes sure composer.I is called for all five keys, even after
        // one of them has reported a change.
        for (key in keys) {
            changed = changed or composer.I(key)
        }
        var colors = composer.f()
        // A new b0_2 is built and passed to composer.C only when a key changed or the stored value
        // equals j_2.a_2.a; otherwise the stored value is reused.
        if (changed || colors == j_2.a_2.a) {
            val clearBackgroundColor = Y_2.b(0f, backgroundColor)
            val clearBaseColor = Y_2.b(0f, baseColor)
            val clearFadedContentColor = Y_2.b(0f, fadedContentColor)
            colors = b0_2(
                backgroundColor,
                clearBackgroundColor,
                baseColor,
                clearBaseColor,
                fadedContentColor,
                clearFadedContentColor,
                secondaryColor,
                baseColor,
                primaryColor,
                fadedContentColor,
                secondaryColor
            )
            composer.C(colors)
        }
        composer.G()
        val result = colors as b0_2
        composer.G()
        return result
    }

    fun lerpFloat(a: Float, b: Float, t: Float): Float {
        // With t = 0 the result is a and with t = 1 it is b; a t outside 0..1 extrapolates, so
        // a=2, b=4, t=1.5 gives 5.
        return a * (1.0f - t) + b * t
    }

    fun lerpInt(a: Int, t: Float, b: Int): Int {
        // The argument order is (a, t, b), unlike lerpFloat. The difference is rounded half up, so
        // a=10, b=20, t=0.25 gives 10 + round(2.5) = 13.
        return a + Math.round((b - a).toDouble() * t).toInt()
    }

    fun findCallPlugin(attributes: R7.a_2): W7.b_2 {
        val client = R7.g_2.b(attributes).c()

        // The first W7.b_2 that e returns wins, and every element is cast to f8.a_2 first; an
        // empty or fruitless scan returns W7.a_2.a.
        for (c in client) {
            val plugin = c as f8.a_2
            val pluginInstance = R7.g_2.b(attributes).e(plugin) as? W7.b_2
                ?: continue

            return pluginInstance
        }

        return W7.a_2.a
    }

    fun View.getOrCreateViewTag(): V1.a_2 {
        // The V1.a_2 is created on the first call and stored under a fixed tag id, so later calls
        // on the same view return that same instance.
        var tagArray = getTag(2131231044) as V1.a_2?
        if (tagArray == null) {
            tagArray = V1.a_2()
            setTag(2131231044, tagArray)
        }

        return tagArray
    }

    fun getEntryPoint(context: Context, entryPoint: Class<*>): Any? {
        val component = t0_2.c(context.applicationContext)

        return Kd.e_2.d(component, entryPoint)
    }

    fun getTypeName(type: S8.c_2): String? {
        return Z.L3_2.h(type)?.a()?.a()
            ?: type.l()
    }

    fun cubeRoot(x: Float): Float {
        var result = java.lang.Float.intBitsToFloat(
            ((java.lang.Float.floatToRawIntBits(x).toLong() and 0x1ffffffffL) / 3).toInt() + 709952852
        )

        // Newton-Raphson
        result -= 0.33333333f * (result - x / (result * result))
        result -= 0.33333333f * (result - x / (result * result))

        return result
    }

    fun readIntoBuffer(packet: p8.d_2, dst: ByteBuffer) {
        while (dst.hasRemaining()) {
            // A head that fits whole is copied and passed to d0; a larger one is copied only up to
            // the space left in dst, and head.b is then stored in packet.f.
            val head = packet.x() ?: break
            val dstRemaining = dst.remaining()
            val headRemaining = head.c - head.b

            if (dstRemaining >= headRemaining) {
                ByteBufferUtils.readBuffer(source = head, buffer = dst, bytesToRead = headRemaining)

                packet.d0(head)
            } else {
                ByteBufferUtils.readBuffer(source = head, buffer = dst, bytesToRead = dstRemaining)
                packet.f = head.b
                break
            }
        }

        // For example, with 10 bytes free in dst and heads of 4 and 8 bytes, 4 and then 6 bytes
        // are copied; if there is only the 4-byte head, the method throws because 6 more bytes are
        // needed.
        if (dst.hasRemaining()) {
            throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
        }
    }
}
