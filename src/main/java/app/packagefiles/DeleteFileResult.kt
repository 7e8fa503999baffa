package app.packagefiles

import app.status.LoadState
import app.status.PaymentError

/**
 * What a package deletion emits: Loading, then its success or failure.
 */
typealias DeleteFileResult = LoadState<Unit, PaymentError>
