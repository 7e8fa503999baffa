package app.flow

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

// Waits the given period after each emitted tick.
fun Flow<Int>.tickerFlow(periodMillis: Long): Flow<Int> = onEach { delay(periodMillis) }
