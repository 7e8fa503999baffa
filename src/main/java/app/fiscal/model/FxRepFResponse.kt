package app.fiscal.model

/**
 * The reply of a command that the module only confirms (FxRepF, FdCopy, FsDaldenorSend): a success
 * status, with nothing more to read.
 */
data object FxRepFResponse
