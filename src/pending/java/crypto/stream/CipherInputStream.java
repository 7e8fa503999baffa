/*
 * Passes an input stream through a Cipher as the stream is read. Input is taken in chunks of up to
 * 512 bytes and each chunk goes through cipher.update. Reads are served from the output array
 * through outputOffset and outputLength. At the end of input, doFinal supplies the last bytes
 * once. The finished flag is shared by fillBuffer, finishCipher and close, so doFinal runs at most
 * once. Mark and reset are not supported.
 */
package crypto.stream;

import cipher.CipherIOException;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherInputStream extends FilterInputStream {
    public final Cipher cipher;
    public boolean finished;
    public final byte[] buffer = new byte[512];
    public byte[] output;
    public int outputOffset;
    public int outputLength;

    public CipherInputStream(ByteArrayInputStream is, Cipher cipher) {
        super(is);
        this.finished = false;
        this.cipher = cipher;
    }

    /**
     * Refills output and returns its length, or -1 when nothing is left. update may return null or
     * an empty array while the cipher holds back a partial block, so the loop keeps reading until
     * bytes come out. For example, a 5-byte chunk that update holds back leaves outputLength at 0,
     * so another chunk is read.
     */
    public int fillBuffer() throws IOException {
        if (this.finished) {
            return -1;
        }
        this.outputOffset = 0;
        this.outputLength = 0;
        while (true) {
            int i = this.outputLength;
            if (i != 0) {
                return i;
            }
            int read = this.in.read(this.buffer);
            if (read == -1) {
                byte[] finishCipher = finishCipher();
                this.output = finishCipher;
                if (finishCipher == null || finishCipher.length == 0) {
                    return -1;
                }
                int length = finishCipher.length;
                this.outputLength = length;
                return length;
            }
            byte[] update = this.cipher.update(this.buffer, 0, read);
            this.output = update;
            if (update != null) {
                this.outputLength = update.length;
            }
        }
    }

    public byte[] finishCipher() throws CipherIOException {
        try {
            if (this.finished) {
                return null;
            }
            // The flag is set before doFinal runs, so fillBuffer and close never retry a doFinal
            // that failed.
            this.finished = true;
            return this.cipher.doFinal();
        } catch (GeneralSecurityException cause) {
            throw new CipherIOException(cause);
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() {
        return this.outputLength - this.outputOffset;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        try {
            super.close();
            // doFinal's output is discarded here, and the window is then emptied so that available
            // reports 0.
            if (!this.finished) {
                finishCipher();
            }
            this.outputLength = 0;
            this.outputOffset = 0;
        } catch (Throwable error) {
            if (!this.finished) {
                finishCipher();
            }
            throw error;
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void mark(int readLimit) {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        if (this.outputOffset >= this.outputLength && fillBuffer() < 0) {
            return -1;
        }
        byte[] data = this.output;
        int i = this.outputOffset;
        this.outputOffset = i + 1;
        // Masking turns the signed byte into 0..255. A byte of -1 therefore returns 255 and cannot
        // be mistaken for end of stream.
        return data[i] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void reset() {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long n) {
        if (n <= 0) {
            return 0L;
        }
        // Only bytes already in output are skipped; no further input is read. For example, n = 100
        // with 30 available skips 30. The int cast cannot overflow because the minimum is at most
        // available().
        int min = (int) Math.min(n, available());
        this.outputOffset += min;
        return min;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] b, int off, int len) throws IOException {
        if (this.outputOffset >= this.outputLength && fillBuffer() < 0) {
            return -1;
        }
        // Returns at most the bytes left in the current output, which may be fewer than len,
        // without reading further input.
        int min = Math.min(len, available());
        System.arraycopy(this.output, this.outputOffset, b, off, min);
        this.outputOffset += min;
        return min;
    }
}
