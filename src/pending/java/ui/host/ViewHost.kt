/*
 * Passes every event dispatched to this HostBase subclass, together with its input and output
 * handler, to one private Renderer that the host owns.
 */
package ui.host

import base.HostBase
import event.Event
import event.EventInput
import event.EventOutput

class ViewHost : HostBase(0) {

    private val renderer = Renderer()

    fun dispatch(
        event: Event,
        eventInput: EventInput,
        eventOutput: EventOutput.Handler
    ) {
        renderer.dispatch(event, eventInput, eventOutput)
    }
}
