/*
 * Drives a coin device through native calls and turns what it reports into parsed state and
 * events. One thread runs receiveTask, which calls receiveDataFromJni in a tight loop, while
 * another runs parserTask, which polls getCommandFromJni every 10 ms and switches on each positive
 * command code. The switch fills the shared final parser fields, publishes accepted coins through
 * coinReceiver as CoinReport objects, reports coin returns through coinReturnReporter and wakes
 * the controller's stateLock on tube errors. Other code reads the parser fields after parserTask
 * has filled them. Cases 2 and 13 do their callback work only when callback is set.
 */
package com.zalbenix.coinmodule.control;

import app.device.packet.ChannelTableParser;
import app.device.packet.CoinResultParser;
import app.device.packet.CoinStatusParser;
import app.device.packet.DeviceInfoParser;
import app.device.packet.EventPublisher;
import app.device.packet.ModuleSettingParser;
import app.device.packet.SlotDataParser;
import app.device.packet.TubeOutputReport;
import app.device.packet.TubeStatusParser;
import app.device.packet.ValueParser;

import coin.callback.CoinCallbackAdapter;

import codec.ByteDecoder;

import coin.controller.CoinController;

import logging.LogWriter;

import nation.CountryCodeMapper;

import observe.Notifier;

import app.device.model.CoinReport;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Wraps the native coin device calls. receiveTask and parserTask each keep going only while
 * running is true, so set running before starting them on their own threads. Clearing it ends both
 * after their current pass.
 */
public class CoinMachine {
    /**
     * May be null, and parserTask checks it before cases 2 and 13. Case 13 casts callback.listener
     * to CoinController, so the listener must be one or that case throws ClassCastException.
     */
    public CoinCallbackAdapter callback;
    /**
     * Receives one CoinReport for each coin reported under command 4.
     */
    public final EventPublisher coinReceiver = new EventPublisher();
    public final CoinResultParser detectResult = new CoinResultParser();
    public final CoinStatusParser moduleInfo = new CoinStatusParser();
    /**
     * Filled by command 8. Case 11 reads its channels and getValue, so what a coin return reports
     * depends on a command 8 having arrived earlier.
     */
    public final ChannelTableParser nationTable = new ChannelTableParser();

    public final ModuleSettingParser detectionModule = new ModuleSettingParser();
    public final TubeOutputReport coinReturnReporter = new TubeOutputReport();
    public final SlotDataParser tubeNumberReport = new SlotDataParser();
    public final TubeStatusParser regularErrorReport = new TubeStatusParser();
    public final ValueParser coinBurnIn=new ValueParser();
    public final DeviceInfoParser coinMacInfo = new DeviceInfoParser();


    /**
     * Volatile so a value written on one thread is seen by both task loops on theirs. Each loop
     * tests it only at the top of a pass.
     */
    public volatile boolean running = false;
    public boolean deviceOpened;

    public static native boolean openDeviceFromJni(String deviceName);

    /**
     * parserTask passes a one-element array as commandByte and reads its first element back as
     * the payload length. A result above zero is taken as a command code.
     */
    public static native int getCommandFromJni(int[] commandByte, byte[] data);

    /**
     * Called back to back by receiveTask with no pause between calls.
     */
    public static native void receiveDataFromJni();

    public static native boolean setCoinEnableFromJni(boolean isEnable);

    public static native boolean setCoinDisableFromJni();

    public static native boolean setTubeEnableFromJni(byte[] tubeEnable);

    public static native boolean initNumFromJni(byte[] defaultNumber);

    public static native boolean outputCoinFromJni(byte changeNum, byte changeClass);

    public static native boolean askTubeNumberFromJni();

    public static native boolean askMachineStateFromJni();

    public static native boolean askMainVersionFromJni();

    public static native boolean askFrontTubeVersionFromJni();

    public static native boolean askBackTubeVersionFromJni();

    public static native boolean askMachineNationFromJni();

    public static native boolean askModuleSettingFromJni();

    public static native boolean askCoinMacInfoFromJni();

    /**
     * Spins on receiveDataFromJni with no sleep, so how often it loops depends only on how long
     * the native call takes.
     */
    public final Runnable receiveTask = new Runnable() {
        @Override
        public final void run() {
            while (running == true) {
                receiveDataFromJni();
            }
        }
    };

    public final Runnable parserTask = new Runnable() {
        @Override
        public final void run() {
            // One 1024-byte buffer and a one-element length holder are reused on every pass. Every
            // parser except detectResult gets the whole buffer without the length, so bytes past
            // the current payload can still hold an earlier command's data.
            byte[] data = new byte[1024];
            int[] dataLength = new int[1];

            while (running == true) {
                int command = getCommandFromJni(dataLength, data);
                // Zero or below means nothing arrived this pass, and the loop still sleeps before
                // polling again.
                if (command > 0) {
                    // Command 12 carries debug text that its own case logs as text, so the hex
                    // dump skips it.
                    if (command!=12) {
                        StringBuilder hexData = new StringBuilder();
                        for (int i = 0; i < dataLength[0]; i++) {
                            // %02X on a byte prints its unsigned value, so -1 appears as FF and 10
                            // as 0A.
                            hexData.append(String.format("%02X", data[i]));
                        }
                        Log.d(CoinMachine.class.getSimpleName(), "command: " + command + ", cmdLength: " + dataLength[0] + ", data: " + hexData.toString());
                    }
                    switch (command) {
                        case 5:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_MODULE_INFO");
                            moduleInfo.parse(data);
                            break;

                        case 8:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_NATION_INFO");
                            nationTable.parse(data);
                            break;

                        case 4:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_CURR_COIN_DENOM");
                            // Reads fixed offsets up to index 10 whatever dataLength[0] says.
                            byte nation = data[0];
                            short year = ByteDecoder.decodeShort(new byte[]{data[1], data[2]});
                            byte emission = data[3];
                            byte[] denomination = {data[4], data[5]};
                            byte power = data[6];
                            byte errorCode = data[8];
                            byte orderRoute = data[9];
                            byte currentRoute = data[10];
                            String message = "nation: " + nation + ", year: " + year + ", emission: " + emission
                                    + ", denomination: " + ByteDecoder.decodeShort(denomination) + ", power: " + power
                                    + ", errorCode: " + errorCode + ", orderRoute: " + orderRoute
                                    + ", currentRoute: " + currentRoute;
                            Log.i("a", message);
                            LogWriter.write(message);
                            short value = ByteDecoder.decodeShort(denomination);
                            // power is the number of decimal places: a denomination of 25 with
                            // power 2 gives 0.25, and power 0 leaves 25.
                            BigDecimal amount = new BigDecimal(value).movePointLeft(power);
                            CoinReport report = new CoinReport();
                            report.nation = CountryCodeMapper.map(nation);
                            report.value = amount;
                            // an error code of 1 is reported as no error
                            if (errorCode == 1) {
                                errorCode = 0;
                            }
                            report.errorCode = errorCode;
                            report.orderRoute = orderRoute;
                            report.currentRoute = currentRoute;
                            Log.i("a", "Coin Receive Pay: " + report.toString());
                            // publish runs on the parserTask thread.
                            coinReceiver.publish(report);
                            break;

                        case 7:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_DETECT_COIN_RESULT");
                            // This is the only parser that is given the payload length.
                            detectResult.parse(dataLength[0], data);
                            break;

                        case 2:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_FW_VERSION : " + data[0] + " / " + data[1] + " / " + data[2] + " / " + data[3]);
                            if (callback != null) {
                                byte moduleType = data[0];
                                byte major = data[2];
                                byte minor = data[3];
                                // the formatted version string is not kept
                                if (moduleType == 21) {
                                    String.format(Locale.getDefault(), "1%03d%03d", Integer.valueOf(major), Integer.valueOf(minor));
                                } else {
                                    String.format(Locale.getDefault(), "1%03d%03d", Integer.valueOf(major), Integer.valueOf(minor));
                                }
                            }
                            break;

                        case 10:
                            Log.i(CoinMachine.class.getSimpleName(), "FIRMWARE_ACK");
                            break;

                        case 13:
                            if (callback != null) {
                                byte tubeId = data[0];
                                byte code = data[1];
                                Log.e(CoinController.TAG, "onTubeNotify: " + tubeId + " / " + code);
                                // Wakes whatever waits on the controller's stateLock, calling
                                // notifyChange while holding that object's monitor.
                                synchronized (((CoinController) callback.listener).stateLock) {
                                    Notifier notifier = ((CoinController) callback.listener).stateLock;
                                    notifier.notifyChange();
                                }
                            }
                            Log.i(CoinMachine.class.getSimpleName(), "TUBE_ERROR_NOTIFY : " + data[0] + " / Code:" + data[1]);
                            break;

                        case 16:
                            regularErrorReport.parse(data);
                            break;

                        case 11:
                            // Byte 0 packs the tube number in its low nibble and an error code in
                            // its high nibble, and byte 1 is masked to read 0 to 255. For example
                            // 0x23, 0xC8 gives tube 3, error 2 and 200 coins.
                            int tubeNumber = data[0] & 0x0F;
                            int amountReturned = (int)data[1] & 0xff;
                            int error = (data[0] >> 4) & 0x0F;

                            Log.i(CoinMachine.class.getSimpleName(), "COIN_RETURN_REPORT - id:" + tubeNumber + "/ num:" + amountReturned+" /error :" +error);
                            // Asks the device for fresh tube counts before reporting, and ignores
                            // the boolean result.
                            askTubeNumberFromJni();
                            // Only tubes 1 to 10 index nationTable.channels, at tubeNumber - 1.
                            // Tube 0 or 11 to 15 reports an empty nation string.
                            coinReturnReporter.report(tubeNumber >= 1 && tubeNumber <= 10 ? nationTable.channels[tubeNumber - 1].nation : "", tubeNumber, nationTable.getValue(tubeNumber), amountReturned,error);
                            break;
                        case 15:
                            tubeNumberReport.parse(data);
                            break;

                        case 14:
                            Log.i(CoinMachine.class.getSimpleName(), "DETECTION_MODULE_REPORT");
                            detectionModule.parse(data);
                            break;
                        case 17:
                            Log.i(CoinMachine.class.getSimpleName(), "REPORT_COIN_BURN_IN");
                            coinBurnIn.parse(data);
                            break;
                        case 18:
                            Log.i(CoinMachine.class.getSimpleName(), "COIN_MAC_INFO_REPORT");
                            coinMacInfo.parse(data);
                            break;
                        case 12:
                            // Decodes exactly dataLength[0] bytes with the platform default
                            // charset.
                            String temp = new String(data, 0, dataLength[0]);
                            Log.i("CoinDebug", " " + temp);
                            break;
                        default:
                            Log.i(CoinMachine.class.getSimpleName(), "un-know command : " + command);
                            break;
                    }
                }

                try {
                    // Runs on every pass, so each idle poll waits at least 10 ms. An interrupt is
                    // printed and the loop goes on while running stays true.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };
}
