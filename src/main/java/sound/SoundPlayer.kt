package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import app.model.IntValue
import app.model.MessageSink

class SoundPlayer(private val context: Context) : MessageSink {
    override fun show(message: IntValue) {
        // message.value is used directly as a raw resource id, and every call builds a new player.
        MediaPlayer.create(context, message.value)
            .apply {
                val attr = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .build()

                setAudioAttributes(attr)
                setOnCompletionListener(CompletionListener())
                start()
            }
    }
}
