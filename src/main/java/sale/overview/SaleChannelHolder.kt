package sale.overview

import kotlinx.coroutines.channels.SendChannel

/** A channel that the sale screen signals (DispatchOrSignal) when its handler is not the view model. */
internal class SaleChannelHolder(val channel: SendChannel<Unit>)
