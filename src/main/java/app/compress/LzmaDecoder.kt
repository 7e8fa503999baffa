package app.compress

import org.tukaani.xz.LZMAInputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * A raw LZMA (LZMA1, no header) decoder on org.tukaani:xz: the caller sets the dictionary size and
 * its window; init() takes LZMA's default literal and position bits (lc 3, lp 0, pb 2).
 */
class LzmaDecoder {
    var dictionarySize = -1
    var dictionarySizeCheck = -1
    val outWindow = OutWindow()
    private var lc = 3
    private var lp = 0
    private var pb = 2

    fun init() {
        lc = 3
        lp = 0
        pb = 2
        outWindow.position = 0
        outWindow.streamPosition = 0
    }

    /** Decodes outSize bytes from input into output; the window's size is the dictionary's. */
    fun decode(input: InputStream, output: OutputStream, outSize: Int) {
        LZMAInputStream(input, outSize.toLong(), lc, lp, pb, outWindow.windowSize, null).copyTo(output)
    }

    /** The decoder's sliding window: its size and positions (xz's decoder holds the bytes itself). */
    class OutWindow {
        var buffer: ByteArray? = null
        var windowSize = 0
        var position = 0
        var streamPosition = 0
    }
}
