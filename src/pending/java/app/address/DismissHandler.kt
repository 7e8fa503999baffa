package app.address

/**
 * Calls onDismiss.j(1) and ignores its argument.
 */
class DismissHandler(
    val onDismiss: t0.l_2,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        onDismiss.j(1)
        return Unit
    }
}
