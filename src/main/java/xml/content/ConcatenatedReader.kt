/*
 * Presents several readers as one character stream. It reads each reader in turn until that reader
 * reports end of stream, then closes it and moves on.
 */
package xml.content

import java.io.IOException
import java.io.Reader

class ConcatenatedReader(
    vararg val readers: Reader,
) : Reader() {

    /**
     * Position of the reader being read. It reaches readers.size once every reader is exhausted.
     */
    var index = 0

    override fun close() {
        for (reader in readers) {
            reader.close()
        }
    }

    override fun mark(readAheadLimit: Int) {
        throw IOException("Mark not supported")
    }

    override fun read(cbuf: CharArray, off: Int, len: Int): Int {
        return if (index >= readers.size) {
            -1
        } else {
            val reader = readers[index]
            val count = reader.read(cbuf, off, len)
            if (count < 0) {
                // Current reader is exhausted, continue with the next one
                reader.close()
                ++index
                // Recursion retries the same buffer slice on the next reader. A call returns -1
                // only when all readers are exhausted, and returns it at once if there are no
                // readers.
                read(cbuf, off, len)
            } else {
                count
            }
        }
    }

    override fun ready(): Boolean {
        return if (index >= readers.size) {
            false
        } else {
            readers[index].ready()
        }
    }

    override fun reset() {
        for (i in index downTo 0) {
            readers[i].reset()
            index = i
        }
    }
}
