package app.billing2

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object ParkedDocumentTableNotifier : Lambda<Unit>(1), Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        // Calls the callback exactly once, always with the key "parkedDocumentEntity".
        emit("parkedDocumentEntity")
    }
}
