/*
 * A Handler bound to the given Looper, so its messages are handled on that looper's thread.
 */
package coin.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LooperMessageHandler extends Handler {

    public LooperMessageHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }
}
