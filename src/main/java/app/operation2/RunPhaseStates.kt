package app.operation2

/**
 * Top-level states of a pre-activation run beside [Loaded] and [Success]: waiting with nothing in
 * progress, working, and handed over so that the screen can close.
 */
data object Idle : AppOperationState

data object Busy : AppOperationState

data object Started : AppOperationState
