/*
 * Picks a behaviour by kind. Kind 0 reads the list item at an index and returns null. Kind 1
 * returns the target itself. Any other kind runs a callback on a View's handler thread and returns
 * Unit.
 */
package app.ui.components

import android.os.Looper

class ViewPostLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (p1 as Number).toInt()
                val source = target as ArrayList<LazyListBuilder.Item>
                source.get(index = index)
                return null
            }
            1 -> {
                return target
            }
        }
        val callback = p1 as () -> Unit
        val view = target as android.view.View
        // Run directly on the view's handler thread, otherwise post to it.
        if (view.handler?.looper === Looper.myLooper()) {
            callback.invoke()
        } else {
            // With a null handler nothing is posted; the earlier check ran the callback directly
            // only if the calling thread had no Looper either.
            view.handler?.post { callback.invoke() }
        }
        return Unit
    }
}
