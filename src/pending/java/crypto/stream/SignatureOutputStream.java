/*
 * Feeds every byte written into a Signature's update, so that code which writes to an OutputStream
 * can sign or verify data. Nothing is stored or forwarded.
 */
package crypto.stream;

import util.ExceptionUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

public final class SignatureOutputStream extends OutputStream {
    /**
     * Must be set before the first write; otherwise every write fails.
     */
    public Signature signature;

    @Override // java.io.OutputStream
    public void write(int b) throws IOException {
        try {
            this.signature.update((byte) b);
        } catch (SignatureException ex) {
            // A SignatureException, for example one from an uninitialised Signature, is rethrown
            // through ExceptionUtil.newException with the same message and cause.
            throw ExceptionUtil.newException(ex.getMessage(), ex);
        }
    }

    @Override // java.io.OutputStream
    public void write(byte[] b) throws IOException {
        try {
            this.signature.update(b);
        } catch (SignatureException ex) {
            throw ExceptionUtil.newException(ex.getMessage(), ex);
        }
    }

    @Override // java.io.OutputStream
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            this.signature.update(b, off, len);
        } catch (SignatureException ex) {
            throw ExceptionUtil.newException(ex.getMessage(), ex);
        }
    }
}
