package marker

/**
 * A value that marks the empty slots of an object array (app.payment.ArrayUtils fills arrays with it).
 * Written for the project: nothing in the tree declared it.
 */
class SlotMarker
