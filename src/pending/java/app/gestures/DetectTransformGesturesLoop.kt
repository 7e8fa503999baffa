/*
 * Runs one pointer gesture, from the first press until no pointer is down or another handler has
 * consumed a change, turning each pointer event into zoom, rotation and pan steps. Steps are only
 * summed until their motion in pixels passes the touch slop; after that each step is applied at
 * once. Zoom scales holder.rotation within 0.5 to 2.0, pan is sent to MapCenterSuspendLambda on
 * holder.scope, and moved changes are consumed. The fields carry the totals and two 0/1 flags
 * between events of one gesture and are reset after each first press.
 */
package app.gestures

import app.billing.ui3.TransformGestureHandler
import app.billing.ui3.MapCenterSuspendLambda
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.launch

class DetectTransformGesturesLoop(
    private val lockRotationOnZoom: Boolean,
    private val holder: TransformGestureHandler
) : suspend (AwaitPointerEventScope) -> Unit {

    private var pan : Offset = Offset.Zero
    private var zoom : Float = 1.0f
    private var rotation : Float = 0.0f
    /**
     * 1 once the summed motion has passed touchSlop, 0 before; from then on steps are applied
     * instead of summed.
     */
    private var touchSlopPassed : Int = 0
    /**
     * 1 when rotation is ignored for the rest of the gesture; decided only on the event that
     * passes the slop.
     */
    private var rotationLocked : Int = 0
    private var touchSlop : Float = 0.0f

    override suspend fun invoke(pointerInputScope: AwaitPointerEventScope) {
        touchSlop = pointerInputScope.viewConfiguration.touchSlop
        pointerInputScope.awaitFirstDown()
        pan = Offset.Zero
        touchSlopPassed = 0
        rotationLocked = 0
        zoom = 1.0f
        rotation = 0.0f

        events@ while (true) {
            val event : PointerEvent = pointerInputScope.awaitPointerEvent(PointerEventPass.Main)
            val changes = event.changes
            var isMainPointerCanceled = false
            var index = 0

            // Looks for any change already consumed by another handler; finding one ends the
            // gesture without using this event.
            while (true) {
                if (index < changes.size) {
                    val pointerInputChange = changes[index]
                    if (pointerInputChange.isConsumed) {
                        isMainPointerCanceled = true
                        break
                    }
                    index++
                } else {
                    isMainPointerCanceled = false
                    break
                }
            }

            if (!isMainPointerCanceled) {

                // Ratio of the spread around the centroid now to before, e.g. 150 px over 100 px
                // gives 1.5; 1 when either spread is 0, as with one pointer or none held across
                // both events.
                val zoomChange = GestureUtils.averageDistance(event, true).let {
                    val previous = GestureUtils.averageDistance(event, false)
                    if(it == 0f || previous == 0f) 1f else it/previous
                }

                val pressedCount= changes.count { it.pressed && it.previousPressed }
                // Needs two pointers held across both events; the result is the mean angle change
                // of each pointer about its centroid, weighted by its distance so pointers far out
                // count more.
                var rotationChange = if(pressedCount < 2) 0.0f else {
                    val currentCentroid = GestureUtils.averagePosition(event, true)
                    val previousCentroid = GestureUtils.averagePosition(event, false)
                    var weightedSum = 0f
                    var weightSum = 0f
                    for(change : PointerInputChange in changes) {
                        if(change.previousPressed && change.pressed) {
                            val p = change.previousPosition - previousCentroid
                            val c = change.position - currentCentroid
                            val previousAngle = GestureUtils.angleOf(p)
                            var angleDiff = GestureUtils.angleOf(c) - previousAngle
                            val distance = (c + p).getDistance() / 2.0f

                            // Keep the angle change within -180..180 so that crossing the 0/360
                            // boundary does not read as an almost full turn.
                            if (angleDiff > 180) {
                                angleDiff -= 360
                            } else if (angleDiff < -180) {
                                angleDiff += 360
                            }

                            weightSum += distance
                            weightedSum += angleDiff * distance
                        }
                    }

                    if(weightSum != 0.0f) weightedSum / weightSum else 0.0f
                }


                val centroid = GestureUtils.averagePosition(event, true)
                // Movement of the centroid; zero when no pointer was held across both events.
                val panChange = if(centroid == Offset.Unspecified) Offset.Zero else {
                    centroid - GestureUtils.averagePosition(event, false)
                }
                // Until the slop is passed, steps are only summed, so small jitter moves nothing.
                if(touchSlopPassed == 0) {
                    this.zoom *= zoomChange
                    this.rotation += rotationChange
                    this.pan = pan + panChange
                    val centroidDistance = GestureUtils.averageDistance(event, false)
                    // Each total is turned into pixels to compare with touchSlop: zoom 1.1 at a
                    // 100 px spread is 10 px, and 6 degrees at 100 px is an arc of about 10.5 px.
                    val zoomValue = Math.abs(1-zoom) * centroidDistance
                    val rotationMotion = Math.abs(3.1415927f * this.rotation * centroidDistance / 180.0f)
                    val panMotion = this.pan.getDistance()
                    if(zoomValue > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                        // With lockRotationOnZoom, a gesture that passed the slop without enough
                        // rotation keeps rotation off until it ends.
                        rotationLocked = if(lockRotationOnZoom && rotationMotion < touchSlop) 1 else 0
                        touchSlopPassed = 1
                    }
                }
                // Also runs on the event that passed the slop, so that event's own step is applied
                // too.
                if(touchSlopPassed == 1) {
                    val centroid = GestureUtils.averagePosition(event, false)
                    if(rotationLocked != 0) {
                        rotationChange = 0f
                    }
                    if (rotationChange != 0.0f || zoomChange != 1.0f || panChange != Offset.Zero) {
                        // The holder value is scaled by the zoom step and clamped, e.g. 1.8 times
                        // 1.5 is 2.7 and becomes 2.0; the pan step is applied in a launched
                        // coroutine rather than inline.
                        holder.rotation.floatValue = (holder.rotation.floatValue * zoomChange).coerceIn(0.5f, 2.0f)
                        holder.scope.launch(block = MapCenterSuspendLambda(holder.mapCenter, panChange))
                    }
                    val change = changes.size
                    // Consuming the moved changes lets other pointer handlers see this movement as
                    // used.
                    for(index in 0 until change) {
                        val c = changes[index]
                        if(c.positionChange() != Offset.Zero) {
                            c.consume()
                        }
                    }

                }
            }
            // The gesture goes on while any pointer is still pressed; when none is, or a consumed
            // change was found, invoke returns.
            if(!isMainPointerCanceled)
            {
                val change = changes.size
                var index = 0
                while(index < change)
                {
                    if(changes[index].pressed)
                    {
                        continue@events
                    }
                    index++
                }
            }
            return
        }
    }

}
