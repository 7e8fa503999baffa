package bills.data.repository

import app.status.LoadState
import kotlinx.coroutines.flow.Flow

/** A query's result as the database flows give it: Loading first, then each new result. */
typealias ResourceFlow<T> = Flow<LoadState<T, Nothing>>
