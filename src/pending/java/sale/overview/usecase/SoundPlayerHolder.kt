package sale.overview.usecase

import app.sale.SoundPlayer

/**
 * Lets callers stop playback without holding the SoundPlayer itself.
 */
class SoundPlayerHolder(
    private val player: SoundPlayer,
) {
    fun stop() {
        player.stop()
    }
}
