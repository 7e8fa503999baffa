package alignment

import kotlinx.coroutines.Job

/** Holds the value of a session together with the job that owns it. */
internal class SessionHolder<T>(
    val mutex: Job,
    val value: T,
)
