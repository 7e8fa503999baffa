package app.navigation

/**
 * The init screen's state when the server cannot be reached: it offers a retry.
 */
internal data object NetworkUnavailable : InitState
