package domain

/**
 * Something that shows notifications while it runs, between [start] and [stop].
 */
interface Notifier {
    fun start()
    fun stop()
}
