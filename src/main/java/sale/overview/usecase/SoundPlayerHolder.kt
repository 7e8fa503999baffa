package sale.overview.usecase

import app.R
import app.model.IntValue
import sound.SoundPlayer

/**
 * Lets callers stop playback without holding the SoundPlayer itself.
 */
class SoundPlayerHolder(
    private val player: SoundPlayer,
) {
    // The sale error sound, which the callers play when an article can't be added.
    fun play() {
        player.show(IntValue(R.raw.sale_error))
    }

    fun stop() {
        player.stop()
    }
}
