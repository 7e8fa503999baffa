package reason.ui

import app.R
import ui.error.ErrorMessage
import ui.resources.StringResource

/** The error under the custom reason field when it is confirmed empty: the reason is asked for. */
val EmptyReasonError = ErrorMessage(StringResource.of(R.string.reason_hint))
