package app.lorrerel.handler

// Kind 0 builds the open tabs unsubscribe message; the tree constructs no other kind.
internal class UnsubscribeOrUpdateLambda(
    private val kind: Int,
    private val payload: Any,
) : Function1<Any?, String> {

    // The payload must be a String here, and p1 is ignored.
    override fun invoke(p1: Any?): String = "Unsubscribed from open tabs ${payload as String}"
}
