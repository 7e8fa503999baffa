package app.request

import ha.h0_2

interface RequestFactory {
    /**
     * kind may be null; text is always required.
     */
    operator fun invoke(
        text: String,
        kind: String?,
    ): h0_2
}
