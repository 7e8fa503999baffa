/*
 * Runnable that sends one byte array over the controller's DSP connection output stream. It writes
 * chunks of up to 4096 bytes and flushes after each, holding the connection thread's lock for the
 * whole array.
 */
package banknote;

import android.util.Log;

import java.io.IOException;

public final class ResponseWriter implements Runnable {
    public final BanknoteController presenter;
    public final byte[] data;

    public ResponseWriter(BanknoteController presenter, byte[] data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public final void run() {
        // Nothing is sent when the connection thread or its output stream is null.
        DspConnectionThread dspConnectionThread = this.presenter.dspConnectionThread;
        byte[] data = this.data;
        if (dspConnectionThread != null) {
            // Holding this lock for the whole loop keeps one response's chunks together with
            // respect to any other code synchronized on the same object.
            synchronized (dspConnectionThread) {
                if (dspConnectionThread.outputStream != null) {
                    int i = 0;

                    // write in chunks of at most 4096 bytes
                    while (data.length - i > 0) {
                        // For 10000 bytes the loop writes 4096, 4096 and then the last 1808; an
                        // empty array writes nothing.
                        if (data.length - i > 4096) {
                            byte[] chunk = new byte[4096];
                            System.arraycopy(data, i, chunk, 0, 4096);
                            try {
                                dspConnectionThread.outputStream.write(chunk, 0, 4096);
                                dspConnectionThread.outputStream.flush();
                                i += 4096;
                            } catch (IOException e) {
                                // The first write failure ends the task: bytes already flushed
                                // stay sent, and the rest are dropped.
                                Log.e("j", "Failed to write response:", e);
                                return;
                            }
                            continue;
                        }

                        int remaining = data.length - i;
                        byte[] rest = new byte[remaining];
                        System.arraycopy(data, i, rest, 0, data.length - i);
                        try {
                            dspConnectionThread.outputStream.write(rest, 0, remaining);
                            dspConnectionThread.outputStream.flush();
                            i += data.length - i;
                        } catch (IOException e2) {
                            Log.e("j", "Failed to write response:", e2);
                            return;
                        }
                    }
                }
            }
        }
    }
}
