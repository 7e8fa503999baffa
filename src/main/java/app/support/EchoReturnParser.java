/*
 * Forwards each echo-return packet to the command sender of the enclosing ParserHolder, unless its
 * bytes equal one of the recent packets kept in a static list shared by every instance. Calling
 * parsePayload on an instance that is not a ParserHolder throws ClassCastException.
 */
package app.support;

import banknote.ParserHolder;
import banknote.CashierCommandSender;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class EchoReturnParser extends ParserBase {
    public static final ArrayList<byte[]> recentPackets;

    static {
        recentPackets = new ArrayList<>();
    }

    @Override
    public final String getEventName2() {
        return "ECHO-Return";
    }

    @Override
    public final void parsePayload(byte[] data) {
        CashierCommandSender commandSender;
        if(EchoReturnParser.recentPackets.size() > 0) {
            int index;
            // a packet equal to one of the last three received is ignored
            for(index = 0; true; ++index) {
                if(index < EchoReturnParser.recentPackets.size()) {
                    if(Arrays.equals(((byte[])(byte[])EchoReturnParser.recentPackets.get(index)), data)) {
                        // A duplicate returns here, but dispatch still notifies observers
                        // afterwards.
                        return;
                    }

                    continue;
                }

                break;
            }

            // The array itself is stored, not a copy, and the oldest packet is dropped once four
            // are held, so at most three remain.
            EchoReturnParser.recentPackets.add(data);
            if(EchoReturnParser.recentPackets.size() > 3) {
                EchoReturnParser.recentPackets.remove(0);
            }

            commandSender = ((ParserHolder) this).outer.commandSender;
            if(commandSender != null) {
                commandSender.onEchoReturn(data);
            }

            return;
        }

        EchoReturnParser.recentPackets.add(data);
        commandSender = ((ParserHolder) this).outer.commandSender;
        if(commandSender != null) {
            commandSender.onEchoReturn(data);
        }
    }
}
