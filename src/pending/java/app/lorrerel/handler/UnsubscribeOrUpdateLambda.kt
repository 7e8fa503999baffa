package app.lorrerel.handler

// Kind 0 builds the open tabs unsubscribe message; any other kind resolves the request again with a null first field.
internal class UnsubscribeOrUpdateLambda(
    private val kind: Int,
    private val payload: Any,
) : Function1<Any, Any?> {

    override fun invoke(p1: Any): Any? = when (kind) {
        // The payload must be a String here, and p1 is ignored.
        0 -> "Unsubscribed from open tabs ${payload as String}"
        else -> {
            // Both casts throw ClassCastException when kind and the argument types do not match.
            val source = p1 as b1.u_2
            val initCopy = b1.u_2(null, source.b, source.c, source.d, source.e)
            (payload as b1.f_2).b(initCopy).value
        }
    }
}
