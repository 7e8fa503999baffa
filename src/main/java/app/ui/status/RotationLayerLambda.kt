/*
 * Copies a float state's current value into a graphics layer's Z rotation each time the layer
 * block runs.
 */
package app.ui.status

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class RotationLayerLambda(val rotationState: State<Float>) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.rotationZ = rotationState.value
    }
}
