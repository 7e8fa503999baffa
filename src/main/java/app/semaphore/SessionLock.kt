package app.semaphore

import kotlinx.coroutines.sync.Mutex

/**
 * A new, unlocked lock for one device session: the native-protocol clients hold it across a whole
 * command batch, so two batches never interleave on one connection.
 */
fun newSessionLock(): Mutex = Mutex()
