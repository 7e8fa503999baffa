/*
 * Applies settings to ten tubes. The input-enable, output-enable and stored-count values for each
 * tube are copied from three parallel lists into host.tubeEntities. Each entity is then saved
 * through the tube storage DAO when a database instance exists. Finally the flags and counts go to
 * the coin machine through static native calls, followed by requests for the machine state and
 * tube numbers.
 */
package coin.controller;

import android.util.Log;

import app.coin.model.TubeEntity;

import app.io.channel.ByteBufferUtils;

import com.zalbenix.coinmodule.control.CoinMachine;
import com.zalbenix.coinmodule.db.CoinDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TubeSetupTask implements Runnable {

    /**
     * Provides tubeEntities, whose first ten entries are overwritten, and the coinMachine
     * reference.
     */
    public final CoinController host;

    /**
     * Each list must hold at least ten entries in tube order: inputs and outputs hold Boolean
     * values, counts holds Integer values.
     */
    public final ArrayList inputs;
    public final ArrayList outputs;
    public final ArrayList counts;

    public TubeSetupTask(CoinController host, ArrayList inputs, ArrayList outputs, ArrayList counts) {
        this.host = host;
        this.inputs = inputs;
        this.outputs = outputs;
        this.counts = counts;
    }

    @Override
    public void run() {
        Log.d(CoinController.TAG, "setup tube coin count and input enable");


        byte[] enableList = new byte[10];
        byte[] outputList = new byte[10];
        byte[] counterList = new byte[10];

        TubeEntity tubeEntity = null;
        // Index i of each list maps to tube entity i and to byte i of every outgoing array; a list
        // shorter than ten throws IndexOutOfBoundsException.
        for (int loopCount1 = 0; loopCount1 < 10; loopCount1++) {
            tubeEntity = host.tubeEntities.get(loopCount1);
            tubeEntity.enableInput = (Boolean) this.inputs.get(loopCount1);
            tubeEntity.enableOutput = (Boolean) this.outputs.get(loopCount1);
            tubeEntity.storageCount = (Integer) this.counts.get(loopCount1);

            // True becomes 1 and false becomes 0, the flag form sent to the machine.
            enableList[loopCount1] = ((byte) (((Boolean) this.inputs.get(loopCount1)).booleanValue() ? 1 : 0));
            outputList[loopCount1] = ((byte) (((Boolean) this.outputs.get(loopCount1)).booleanValue() ? 1 : 0));
            // Counts are sent as one unsigned byte each, so counts up to 255 are carried as-is.
            counterList[loopCount1] = (byte) Integer.parseInt(String.valueOf(this.counts.get(loopCount1)));
        }
        List<TubeEntity> tubeEntityList = host.tubeEntities;
        // With no database instance, the entities change only in memory and the machine is still
        // configured.
        if (CoinDatabase.instance != null) {
            Iterator iterator = tubeEntityList.iterator();
            while (iterator.hasNext()) {
                TubeEntity entity = (TubeEntity)iterator.next();
                CoinDatabase.instance.getTubeStorageDao().insert(entity);
                Log.d("b", "updateTubeEntityList, " + entity.toString());

            }
        }
        // Dereferences coinMachine, so a null machine throws NullPointerException here, before any
        // native call.
        host.coinMachine.getClass();
        // The first ten bytes carry input enables and the last ten carry output enables; for
        // example, tube 3's output flag lands at index 13.
        byte[] setupData = new byte[20];

        for (int loopCount1 = 0; loopCount1 < 10; loopCount1++) {
            setupData[loopCount1] = loopCount1 < 10 ? enableList[loopCount1] : 0;
        }
        for (int loopCount1 = 0; loopCount1 < 10; loopCount1++) {
            setupData[(loopCount1 + 10)] = loopCount1 < 10 ? outputList[loopCount1] : 0;
        }
        // Logs one record per tube. Counts print as signed bytes, so a count of 200 shows as -56.
        for (int loopCount1 = 0; loopCount1 < 10; loopCount1++) {
            ByteBufferUtils.INSTANCE.insertRecord(
                    "setup tube " + loopCount1 + " : input = " + enableList[loopCount1] + " / output = " + outputList[loopCount1] + " / number = " + counterList[loopCount1]
            );
        }
        // Enables go out before counts, and both queries are issued only after the two setup
        // calls.
        CoinMachine.setTubeEnableFromJni(setupData);

        CoinMachine.initNumFromJni(counterList);

        CoinMachine.askMachineStateFromJni();
        CoinMachine.askTubeNumberFromJni();
    }
}
