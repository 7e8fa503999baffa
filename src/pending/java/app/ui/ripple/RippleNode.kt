/*
 * Draws press ripples for a node by borrowing RippleInstance views from a RippleHostView inside
 * the given container. On an interaction the node finds or creates the host, then claims an
 * instance: the one already paired with it, one from the free pool, a new view, or one taken from
 * another node in round-robin order. The pairing is recorded in both directions, drawing pushes
 * the current size, radius, color and alpha into the claimed instance, and two of the overrides
 * cancel it and return it to the pool.
 */
package app.ui.ripple

import C.o_2
import H0.H_2
import N0.F_2
import R5.a_2
import android.view.ViewGroup
import c0.S0_2
import c0.o0_2
import c0.v0_2
import c0.x1_2
import ea.E_2
import kotlin.math.roundToInt
import v0.Y_2
import v0.x_2

internal class RippleNode(
    private val bounded: Boolean,
    // NaN means the radius is calculated from the drawing size
    private val radius: Float,
    private val color: o0_2<Y_2>,
    private val alpha: o0_2<RippleAlpha>,
    private val container: ViewGroup
) : H_2(bounded, alpha), S0_2 {

    /**
     * Set on the first interaction only; while null, removeRipple does nothing.
     */
    private var rippleHost: RippleHostView? = null
    private val rippleInstance: v0_2<RippleInstance?> = a_2.l(null, x1_2.a)
    private val isVisible: v0_2<Boolean> = a_2.l(true, x1_2.a)
    /**
     * Size and pixel radius from the last draw, used when an interaction starts a ripple; before
     * any draw they are 0 and -1.
     */
    private var size: Long = 0
    private var radiusPx: Int = -1

    /**
     * Flipping the flag changes state that the draw reads, so an instance given this callback can
     * force a redraw.
     */
    val invalidateCallback = { isVisible.value = !isVisible.value }

    override fun I(interaction: o_2) {
        rippleInstance.value?.onInteraction()
    }

    override fun a(drawScope: F_2) {
        size = drawScope.r()

        // A NaN radius is derived from the draw area's bounds; otherwise the given radius is
        // converted to pixels.
        radiusPx = if (radius.isNaN())
            drawScope.rippleBounds(bounded, drawScope.r()).roundToInt()
        else
            drawScope.P0(radius)

        val color = color.value.a
        val alpha = alpha.value.alpha

        drawScope.h1()
        B(drawScope, radius, color)

        val canvas = drawScope.a.b.a()

        // read the state so that a change to it redraws
        isVisible.value

        rippleInstance.value?.let {
            it.update(alpha, radiusPx, size, color)
            it.draw(x_2.a(canvas))
        }
    }

    override fun d() {
        removeRipple()
    }

    override fun k() {
    }

    override fun f() {
        removeRipple()
    }

    override fun z(interaction: o_2, scope: E_2) {
        // Reusing a host already in the container lets several nodes share one host and its
        // instances.
        if (rippleHost == null) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child is RippleHostView) {
                    rippleHost = child
                    break
                }
            }
            if (rippleHost == null) {
                rippleHost = RippleHostView(container.context).also {
                    container.addView(it)
                }
            }
        }
        val rippleHost = rippleHost!!

        val bankAccounts = rippleHost.bankAccounts
        var rippleInstance = bankAccounts.forward[this]
        // Example with maxInstances 3: the first three claims create instances while current goes
        // 1, 2, 0; the fourth takes instance 0 from its node.
        if (rippleInstance == null) {
            val pool = rippleHost.pool
            rippleInstance = if (pool.isEmpty()) null else pool.removeAt(0)
            if (rippleInstance == null) {
                rippleInstance =
                    if (rippleHost.current > rippleHost.instances.lastIndex) {
                        RippleInstance(rippleHost.context).also {
                            rippleHost.addView(it)
                            rippleHost.instances.add(it)
                        }
                    } else {
                        // every instance exists already: take the current one over from the node using it
                        rippleHost.instances[rippleHost.current].also { reused ->
                            bankAccounts.reverse[reused]?.let { previousNode ->
                                previousNode.rippleInstance.value = null
                                // Clearing both maps for the previous node means its later
                                // removeRipple finds nothing and cannot put the instance, now
                                // owned here, back in the pool.
                                bankAccounts.forward[previousNode]?.let { bankAccounts.reverse.remove(it) }
                                bankAccounts.forward.remove(previousNode)
                                reused.onCancel()
                            }
                        }
                    }
                if (rippleHost.current < rippleHost.maxInstances - 1) {
                    rippleHost.current++
                } else {
                    rippleHost.current = 0
                }
            }
            // The reverse entry lets a later reuse find this node as the owner; the forward entry
            // lets removeRipple find the instance.
            bankAccounts.forward[this] = rippleInstance
            bankAccounts.reverse[rippleInstance] = this
        }

        val size = size
        val radius = radiusPx
        val color = color.value.a
        val alpha = alpha.value.alpha
        rippleInstance.show(interaction, bounded, size, radius, color, alpha, invalidateCallback)
        // Publishing the instance into state makes the next draw update and draw it.
        this.rippleInstance.value = rippleInstance
    }

    /**
     * Cancels this node's instance, unpairs it and returns it to the pool; the state is cleared
     * whenever a host exists, even with no instance paired.
     */
    fun removeRipple() {
        rippleHost?.let { rippleHost ->
            rippleInstance.value = null
            val bankAccounts = rippleHost.bankAccounts
            bankAccounts.forward[this]?.let {
                it.onCancel()
                bankAccounts.forward.remove(this)
                bankAccounts.reverse.remove(it)
                rippleHost.pool.add(it)
            }
        }
    }
}
