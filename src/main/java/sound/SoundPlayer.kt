package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import app.model.IntValue
import app.model.MessageSink

class SoundPlayer(private val context: Context) : MessageSink {
    // The player of the last sound, for stop()
    private var playing: MediaPlayer? = null

    override fun show(message: IntValue) {
        // message.value is used directly as a raw resource id, and every call builds a new player.
        val attr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .build()

        MediaPlayer.create(context, message.value, attr, AudioManager.AUDIO_SESSION_ID_GENERATE)
            .apply {
                setOnCompletionListener(CompletionListener())
                start()
            }.also { playing = it }
    }

    // Stops the last sound. A player whose sound has ended was released by CompletionListener,
    // and stopping it then throws IllegalStateException, which is ignored.
    fun stop() {
        val player = playing ?: return
        playing = null
        runCatching {
            player.stop()
            player.release()
        }
    }
}
