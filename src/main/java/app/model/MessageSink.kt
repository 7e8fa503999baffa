package app.model

/**
 * Takes a message given by its resource id; SoundPlayer plays it as a raw sound.
 */
interface MessageSink {
    fun show(message: IntValue)
}
