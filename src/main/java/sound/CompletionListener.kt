package sound

import android.media.MediaPlayer

/**
 * Releases each player that SoundPlayer builds once its sound has played.
 */
class CompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.release()
    }
}
