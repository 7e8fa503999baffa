/*
 * Drives a banknote recycler from Android. The constructor builds the parsers, a 14-slot drum
 * buffer and the command sender, and opens the shared database once. init() must then run to start
 * a handler thread, wire the parsers into the observer registry and load saved totals. Later calls
 * read the sensor data parser's slot array: returnChange pays out notes and sends the counts to
 * the device, getMinBanknoteValue and getBanknoteList summarise the slots, setupBanknoteDrum fills
 * the drum buffer, and startMachine logs the sensor table and sends the start sequence. Change
 * totals go to PaymentTotals and, once init() has run, to shared preferences.
 */
package banknote;

import app.cashier.CashierCounters;
import app.cashier.CashierDrumModel;
import app.cashier.CashierStatusModel;
import app.device.message.CommandSender;
import app.device.message.DataBuffer;
import app.device.message.PacketCodec;
import app.device.message.UiCommand;
import app.support.AllSensorDataParser;
import app.support.AllSensorDataParser.SensorEntry;
import app.support.CashboxCounter;
import app.support.CountryListParser;
import app.support.ErrorHandlingParser;
import app.support.IndexedShorts;
import app.support.MachineInfoParser;
import app.support.MachineReqParser;
import banknote.ParserHolder;
import app.support.PocketCapacityParser;
import app.support.PocketStateParser;
import app.support.StatusState;
import app.support.StatusTableParser;
import app.support.StringEventParser;
import app.support.SupportUtils;
import cashier.core.PaymentListener;
import cashier.core.PaymentHandler;
import dao.CashierDao;
import dao.CommandInsertAdapter;
import entity.InitCommand;
import observer.ObserverHub;
import observer.ObserverRegistry;
import payment.PaymentTotals;
import app.banknote.BanknoteUtil;
import com.zalbenix.banknotemodule.db.CashierDatabase;
import com.zalbenix.banknotemodule.db.CashierDatabase_Impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.RoomDatabase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BanknoteController {
    /**
     * Sensor index to display label, filled by the static block when the class loads; startMachine
     * logs only the indices whose label is not empty.
     */
    public static final HashMap<Integer, String> SENSOR_NAMES = new HashMap<>();
    public DspConnectionThread dspConnectionThread;
    public TcpServerState tcpServerState;
    public PaymentHandler paymentHandler;
    public PaymentListener paymentListener;
    public final SimpleDateFormat fileDateFormat;
    public final SimpleDateFormat logDateFormat;
    public final SimpleDateFormat dayDateFormat;
    public boolean enabled;
    /**
     * Per-drum settings, with 14 slots each of short, int and byte values, written by
     * setupBanknoteDrum.
     */
    public final DataBuffer dataBuffer;
    public final ExecutorService commandExecutor;
    /**
     * Runs each chunk that TcpServerTask receives as a TcpDataTask; being single-threaded, it runs
     * them one at a time in arrival order.
     */
    public final ExecutorService tcpExecutor;
    public final ParserHolder parserHolder;
    public final StatusTableParser statusTableParser;
    public final MachineReqParser machineReqParser;
    public final MachineInfoParser machineInfoParser;
    public final PocketStateParser pocketStateParser;
    public final CashboxCounter cashboxCounter;
    public final CountryListParser countryListParser;
    public final StringEventParser stringEventParser;
    public final CurrencyObserver currencyObserver;
    public boolean inProgress;
    public int mode;
    public boolean started;
    /** The amount that the payment asks the recycler to accept, in steps of {@link #amountStep()}. */
    public int acceptAmount;
    /** The last error code that the recycler reported (0: none); the hopper starts only at 0. */
    public int selfTestStep;
    /** Set once a payment starts the machine (startMachine): the hopper's reports count from then on. */
    public boolean machineRunning;
    public int retryCount;
    public final CashierStatusModel cashierStatusModel;
    public final CashierDrumModel cashierDrumModel;
    /**
     * Guards init() so that its setup runs only on the first call.
     */
    public final AtomicBoolean initialized;
    public final PocketCapacityParser pocketCapacityParser;
    public final Context context;
    /**
     * Replaced in init() by a BanknoteHandler on a new handler thread; until then it holds the
     * handler given to the constructor.
     */
    public Handler handler;
    public final CashierCommandSender commandSender;
    public final AllSensorDataParser sensorDataParser;
    public final StatusState statusState;
    public final ErrorHandlingParser errorHandlingParser;

    /**
     * Builds every parser, model and the command sender, but starts no thread and does no device
     * I/O; init() does that.
     */
    public BanknoteController(Context context, Handler handler) {
        this.fileDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        this.logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        this.dayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.enabled = true;
        DataBuffer dataBuffer = new DataBuffer();
        dataBuffer.shortValues = new short[14];
        dataBuffer.intValues = new int[14];
        dataBuffer.byteValues = new byte[14];
        for (int index = 0; index < dataBuffer.shortValues.length; index++) {
            dataBuffer.shortValues[index] = 0;
        }
        for (int index = 0; index < dataBuffer.intValues.length; index++) {
            dataBuffer.intValues[index] = 0;
        }
        for (int index = 0; index < dataBuffer.byteValues.length; index++) {
            dataBuffer.byteValues[index] = 0;
        }
        this.dataBuffer = dataBuffer;
        this.commandExecutor = Executors.newSingleThreadExecutor();
        this.tcpExecutor = Executors.newSingleThreadExecutor();
        // An empty anonymous subclass, given a back-reference to this controller on the next line.
        this.parserHolder = new ParserHolder() {
        };
        this.parserHolder.outer = this;
        StatusTableParser statusTableParser = new StatusTableParser();
        statusTableParser.table = new byte[0];
        this.statusTableParser = statusTableParser;
        MachineReqParser machineReqParser = new MachineReqParser();
        machineReqParser.machineModel = "";
        this.machineReqParser = machineReqParser;
        this.machineInfoParser = new MachineInfoParser();
        this.pocketStateParser = new PocketStateParser();
        this.cashboxCounter = new CashboxCounter();
        this.countryListParser = new CountryListParser();
        StringEventParser stringEventParser = new StringEventParser();
        stringEventParser.eventName = "Action-PACKET_WRITE_FINISHED";
        this.stringEventParser = stringEventParser;
        this.currencyObserver = new CurrencyObserver(this);
        this.inProgress = false;
        this.mode = 0;
        this.started = false;
        this.retryCount = 0;
        CashierStatusModel cashierStatusModel = new CashierStatusModel();
        cashierStatusModel.ready = false;
        this.cashierStatusModel = cashierStatusModel;
        this.cashierDrumModel = new CashierDrumModel();
        this.initialized = new AtomicBoolean(false);
        this.pocketCapacityParser = new PocketCapacityParser();
        Log.i("f", ">>>>> Constructor");
        Class databaseClass = CashierDatabase.class;
        // Locking on the database class means that, across controllers and threads, only the first
        // construction builds the database and stores one INIT command; later ones reuse the
        // instance.
        synchronized (databaseClass) {
            if (CashierDatabase.instance == null) {
                CashierDatabase.instance = CashierDatabase.buildDatabase(context);
                Log.i(databaseClass.getName(), "built getInstance: " + CashierDatabase.instance.toString());
                InitCommand initCommand = new InitCommand();
                initCommand.action = "INIT";
                CashierDao cashierDao = CashierDatabase.instance.getDrawerDao();
                RoomDatabase database = (CashierDatabase_Impl) cashierDao.database;
                // The INIT insert runs in its own transaction, ended in finally, so an insert that
                // throws is rolled back rather than left open.
                database.beginTransaction();
                try {
                    ((CommandInsertAdapter) cashierDao.insertAdapter).insert(initCommand);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }
        this.context = context;
        this.handler = handler;
        CashierCommandSender commandSender = new CashierCommandSender();
        // The sender gets a receive callback bound to itself, plus a back-reference to this
        // controller.
        commandSender.packetCallback = new PacketCodec.ReceiveCallback(commandSender);
        commandSender.controller = this;
        this.commandSender = commandSender;
        this.sensorDataParser = new AllSensorDataParser();
        this.statusState = new StatusState();
        this.errorHandlingParser = new ErrorHandlingParser();
    }

    /**
     * Pays out up to amount from the slots and returns the sum actually paid; any part that no
     * slot can cover is not paid. Slots are tried by index from the last one down, not by value.
     * For example, amount 130 with 100 ×2 in slot 13, 20 ×5 in slot 10 and 10 ×3 in slot 5 takes
     * one 100 (30 left), one 20 (10 left) and one 10, so total is 130.
     */
    public final int returnChange(int amount) throws InterruptedException {
        short[] changeCounts = new short[14];
        // Walks a clone of the slot array taken at the start, so replacing the parser's array
        // mid-loop does not change which slots are used.
        SensorEntry[] sensors = (SensorEntry[]) this.sensorDataParser.sensors.clone();
        int total = 0;
        // Greedy payout, starting from the last slot, while notes are left and fit the remaining amount
        for (int index = sensors.length - 1; index >= 0; index--) {
            // Skips slots whose value is 0, slots with no notes, and the 16777215 value that
            // getBanknoteSummary prints as a cassette.
            if (BanknoteUtil.getValue(sensors[index].value) != 0 && BanknoteUtil.getCount(sensors[index].status) != 0 && BanknoteUtil.getValue(sensors[index].value) != 16777215) {
                for (int note = 0; note < BanknoteUtil.getCount(sensors[index].status) && BanknoteUtil.getValue(sensors[index].value) <= amount; note++) {
                    changeCounts[index]++;
                    amount -= BanknoteUtil.getValue(sensors[index].value);
                    total += BanknoteUtil.getValue(sensors[index].value);
                }
            }
        }
        // When nothing is paid, no packet is sent, but the zero total still goes through the
        // add-and-save steps below.
        if (total != 0) {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < 14; index++) {
                if (changeCounts[index] != 0) {
                    sb.append(String.format(Locale.getDefault(), "\r\n Change Banknote : %d , count: %d ", Integer.valueOf(BanknoteUtil.getValue(sensors[index].value)), Short.valueOf(changeCounts[index])));
                }
            }
            Log.i("f", "changeReturn :" + sb.toString());
            IndexedShorts indexedShorts = new IndexedShorts(changeCounts, total);
            CommandSender sender = this.commandSender;
            // Payload: int 0, int total, then 14 little-endian short counts
            byte[] payload = new byte[36];
            ByteBuffer headerBuffer = ByteBuffer.allocate(4);
            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            headerBuffer.putInt(0);
            int offset = 0;
            for (byte b : headerBuffer.array()) {
                payload[offset] = b;
                offset++;
            }
            int totalValue = indexedShorts.index;
            ByteBuffer totalBuffer = ByteBuffer.allocate(4);
            totalBuffer.order(ByteOrder.LITTLE_ENDIAN);
            totalBuffer.putInt(totalValue);
            for (byte b2 : totalBuffer.array()) {
                payload[offset] = b2;
                offset++;
            }
            short[] counts = indexedShorts.values;
            for (int index = 0; index < 14; index++) {
                short s = counts[index];
                ByteBuffer countBuffer = ByteBuffer.allocate(2);
                countBuffer.order(ByteOrder.LITTLE_ENDIAN);
                countBuffer.putShort(s);
                for (byte b3 : countBuffer.array()) {
                    payload[offset] = b3;
                    offset++;
                }
            }
            // Sends the payout as packet 203, waits 250 ms, then sends CASHIER_CHANGE_TO_NORMAL.
            // The sleep blocks the calling thread, which is why this method throws
            // InterruptedException.
            sender.sendPacket(203, payload);
            Thread.sleep(250L);
            sender.sendCommand(UiCommand.CASHIER_CHANGE_TO_NORMAL);
        }
        Log.i("f", "Banknote_ChargeValue : " + total);
        PaymentTotals paymentTotals = PaymentTotals.INSTANCE;
        // The running change total is saved only once init() has set the preferences; before that
        // it lives only in memory.
        paymentTotals.changeAmount += total;
        SharedPreferences sharedPreferences = paymentTotals.preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("ChangeAmount", paymentTotals.changeAmount).apply();
        }
        return total;
    }

    /** The step of the amounts that the recycler accepts: its smallest banknote. */
    public final int amountStep() {
        return getMinBanknoteValue();
    }

    /**
     * Returns the smallest positive slot value, leaving out 16777215; for example, values 50, 0,
     * 10 and 20 give 10. Returns 0 when no slot qualifies.
     */
    public final int getMinBanknoteValue() {
        SensorEntry[] sensors = (SensorEntry[]) this.sensorDataParser.sensors.clone();
        int minValue = 0;
        for (SensorEntry sensor : sensors) {
            if (BanknoteUtil.getValue(sensor.value) > 0 && BanknoteUtil.getValue(sensor.value) != 16777215 && (minValue == 0 || BanknoteUtil.getValue(sensor.value) < minValue)) {
                minValue = BanknoteUtil.getValue(sensor.value);
            }
        }
        return minValue;
    }

    /**
     * With separate true, gives one CashierCounters per slot in slot order, so list index equals
     * slot index. With separate false, slots with the same type and value are summed into one
     * counter; for example, two slots of type 1 and value 20 holding 3 and 4 notes give one
     * counter of 7.
     */
    public final ArrayList getBanknoteList(boolean separate) {
        SensorEntry[] sensors = (SensorEntry[]) this.sensorDataParser.sensors.clone();
        ArrayList arrayList = new ArrayList();
        for (SensorEntry sensor : sensors) {
            if (separate) {
                CashierCounters cashierCounters = new CashierCounters();
                // Only the low 8 bits of the type are kept.
                cashierCounters.type = sensor.type & 255;
                cashierCounters.value = BanknoteUtil.getValue(sensor.value);
                cashierCounters.count = BanknoteUtil.getCount(sensor.status);
                arrayList.add(cashierCounters);
            } else {
                // Merge entries with the same type and value into one counter
                Iterator it = arrayList.iterator();
                boolean merged = false;
                while (it.hasNext()) {
                    CashierCounters existing = (CashierCounters) it.next();
                    if (existing.type == sensor.type && existing.value == BanknoteUtil.getValue(sensor.value)) {
                        existing.count = BanknoteUtil.getCount(sensor.status) + existing.count;
                        // Observers of an existing counter are notified on each merge into it.
                        existing.notifyObservers();
                        merged = true;
                    }
                    if (merged) {
                        break;
                    }
                }
                if (!merged) {
                    CashierCounters added = new CashierCounters();
                    added.type = sensor.type & 255;
                    added.value = BanknoteUtil.getValue(sensor.value);
                    added.count = BanknoteUtil.getCount(sensor.status);
                    arrayList.add(added);
                }
            }
        }
        return arrayList;
    }

    /**
     * Does its setup on the first call only; any later call just logs an error.
     */
    public final void init() {
        Log.i("f", ">>>>> Init");
        if (this.initialized.compareAndSet(false, true)) {
            HandlerThread handlerThread = new HandlerThread(BanknoteController.class.getSimpleName());
            handlerThread.start();
            // From here on, this.handler runs on the new thread in place of the constructor's
            // handler.
            this.handler = new BanknoteHandler(this, handlerThread.getLooper());
            Log.d("f", "setupObservers");
            // Registers twelve parsers and models in one hub, then makes it the registry's only
            // hub, which drops hubs left by an earlier controller.
            ObserverHub observerHub = new ObserverHub();
            observerHub.observers = new ArrayList();
            observerHub.register(this.sensorDataParser);
            observerHub.register(this.statusTableParser);
            observerHub.register(this.machineReqParser);
            observerHub.register(this.statusState);
            observerHub.register(this.errorHandlingParser);
            observerHub.register(this.pocketStateParser);
            observerHub.register(this.parserHolder);
            observerHub.register(this.cashboxCounter);
            observerHub.register(this.countryListParser);
            observerHub.register(this.stringEventParser);
            observerHub.register(this.machineInfoParser);
            observerHub.register(this.pocketCapacityParser);
            ((ArrayList) ObserverRegistry.getInstance().hubs).clear();
            ((ArrayList) ObserverRegistry.getInstance().hubs).add(observerHub);
            BanknoteUpdateObserver banknoteUpdateObserver = new BanknoteUpdateObserver(this);
            // Clearing each subject's observers first leaves each of these subjects with exactly
            // the observer added below.
            this.errorHandlingParser.deleteObservers();
            this.pocketStateParser.deleteObservers();
            this.statusState.deleteObservers();
            this.sensorDataParser.deleteObservers();
            this.cashboxCounter.deleteObservers();
            this.stringEventParser.deleteObservers();
            this.errorHandlingParser.addObserver(banknoteUpdateObserver);
            this.pocketStateParser.addObserver(banknoteUpdateObserver);
            this.statusState.addObserver(banknoteUpdateObserver);
            this.sensorDataParser.addObserver(banknoteUpdateObserver);
            this.cashboxCounter.addObserver(banknoteUpdateObserver);
            // The string event parser reports to currencyObserver, not to the shared update
            // observer.
            this.stringEventParser.addObserver(this.currencyObserver);
            PaymentTotals paymentTotals = PaymentTotals.INSTANCE;
            // Loads the saved accept and change totals, defaulting to 0; returnChange later writes
            // to the same preferences.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("BanknotePaymentList", Context.MODE_PRIVATE);
            paymentTotals.preferences = sharedPreferences;
            if (sharedPreferences != null) {
                paymentTotals.acceptAmount = sharedPreferences.getInt("AcceptAmount", 0);
                paymentTotals.changeAmount = paymentTotals.preferences.getInt("ChangeAmount", 0);
            }
            // Message 1 is queued at once and message 2 after 3 s, both handled on the new thread.
            this.handler.sendEmptyMessage(1);
            this.handler.sendEmptyMessageDelayed(2, 3000L);
        } else {
            Log.e("f", "BanknoteController is init!");
        }
    }

    /**
     * Lists slots by slot index: the 16777215 value becomes a cassette line, positive values show
     * value, index and count, and other slots are skipped.
     */
    public final String getBanknoteSummary() {
        StringBuilder sb = new StringBuilder();
        ArrayList banknotes = getBanknoteList(true);
        for (int index = 0; index < banknotes.size(); index++) {
            CashierCounters cashierCounters = (CashierCounters) banknotes.get(index);
            if (cashierCounters.value == 16777215) {
                sb.append(String.format(Locale.getDefault(), "\r\n Banknote id: cassette , count: %d ", Integer.valueOf(cashierCounters.count)));
            } else if (cashierCounters.value > 0) {
                sb.append(String.format(Locale.getDefault(), "\r\n Banknote value : %d , id: %d ,  count: %d ", Integer.valueOf(cashierCounters.value), Integer.valueOf(index), Integer.valueOf(cashierCounters.count)));
            }
        }
        return sb.toString();
    }

    /**
     * Stores one drum's settings in slot id; a null currency code returns with nothing stored.
     * Values are narrowed on store: shortValue 40000 becomes -25536, and the currency index keeps
     * only its low 8 bits.
     */
    public final void setupBanknoteDrum(int id, int shortValue, int intValue, String currencyCode) {
        if (currencyCode == null) {
            Log.d("f", "currencyCode == null");
            return;
        }
        Log.d("f", new StringBuilder("setupBanknoteDrum : ").append(id).append(" / ").append(shortValue).append(" / ").append(intValue).append(" / ").append(SupportUtils.getCurrencyIndex(currencyCode)).toString());
        int currencyIndex = SupportUtils.getCurrencyIndex(currencyCode);
        DataBuffer dataBuffer = this.dataBuffer;
        short[] shortValues = dataBuffer.shortValues;
        // An id at or past the array length throws IllegalArgumentException; a negative id fails
        // on the array store with ArrayIndexOutOfBoundsException.
        if (id >= shortValues.length || id >= dataBuffer.intValues.length) {
            throw new IllegalArgumentException("id >= " + shortValues.length);
        }
        shortValues[id] = (short) shortValue;
        dataBuffer.intValues[id] = intValue;
        dataBuffer.byteValues[id] = (byte) currencyIndex;
    }

    /**
     * Marks the machine started, resets retryCount and logs each named sensor and the slot
     * summary. It then sends the start frame, the self-test and end-user-mode commands, and the
     * mode, in that order.
     */
    public final void startMachine() {
        this.machineRunning = true;
        this.started = true;
        this.retryCount = 0;
        ArrayList arrayList = new ArrayList();
        byte[] sensorStates = (byte[]) this.statusTableParser.table.clone();
        for (int index = 0; index < sensorStates.length; index++) {
            // Bit 0 of a sensor byte is its on state. An on byte shows its unsigned value minus 1
            // and an off byte shows its value as is, so 0x05 logs "On / 4" and 0x04 logs "Off/ 4".
            boolean on = (sensorStates[index] & 1) == 1;
            HashMap<Integer, String> map = SENSOR_NAMES;
            String strConcat = on ? "On" : "Off";
            // Indices with no label or an empty label are left out of the log; labels are padded
            // to 30 characters so the columns line up.
            String sensorName = map.containsKey(index) ? map.get(index) : "";
            if (sensorName.length() > 0) {
                sensorName = String.format("%1$-30s", sensorName);
            }
            if (!TextUtils.isEmpty(sensorName)) {
                if (on) {
                    strConcat = String.format(Locale.getDefault(), "%s : " + strConcat + " / %3d", sensorName, Integer.valueOf((sensorStates[index] & 255) - 1));
                } else {
                    strConcat = String.format(Locale.getDefault(), "%s : " + strConcat + "/ %3d", sensorName, Integer.valueOf(sensorStates[index] & 255));
                }
                arrayList.add(strConcat);
            }
        }
        Log.i("f", "cashier sensor :\n" + TextUtils.join("\n", arrayList));
        Log.i("f", "Cashier startMachine :" + getBanknoteSummary());
        CashierCommandSender commandSender = this.commandSender;
        commandSender.sendFrame(PacketCodec.encode(new byte[]{21, 21}, 252, 99, false));
        commandSender.sendCommand(UiCommand.CASHIER_SELF_TEST);
        commandSender.sendCommand(UiCommand.ENTER_END_USER_MODE);
        // mode is 0 unless set through the public field; it is sent as the last step of the start
        // sequence.
        commandSender.sendInt(this.mode);
    }

    /** The sensor names go into the map in pairs, through {@link MapPairs}. */
    private static final class MapHelper {
        static void putPair(int firstKey, HashMap<Integer, String> map, String firstLabel, int secondKey, String secondLabel) {
            MapPairs.putPair(firstKey, map, firstLabel, secondKey, secondLabel);
        }
    }

    static {
        // Indices 4, 5 and 14 get empty labels, so startMachine leaves them out; indices from 32
        // up have no label at all.
        MapHelper.putPair(0, SENSOR_NAMES, "Hopper", 1, "PD0");
        MapHelper.putPair(2, SENSOR_NAMES, "PD0_1", 3, "Reject");
        MapHelper.putPair(4, SENSOR_NAMES, "", 5, "");
        MapHelper.putPair(6, SENSOR_NAMES, "Sol_0_0", 7, "Sol_0_1");
        MapHelper.putPair(8, SENSOR_NAMES, "PD1", 9, "PD2");
        MapHelper.putPair(10, SENSOR_NAMES, "PD3", 11, "PD4");
        MapHelper.putPair(12, SENSOR_NAMES, "PD5", 13, "PD6");
        MapHelper.putPair(14, SENSOR_NAMES, "", 15, "PunchPos");
        MapHelper.putPair(16, SENSOR_NAMES, "Drum1Entry", 17, "Drum1BlkTap");
        MapHelper.putPair(18, SENSOR_NAMES, "Drum2Entry", 19, "Drum2BlkTap");
        MapHelper.putPair(20, SENSOR_NAMES, "Drum3Entry", 21, "Drum3BlkTap");
        MapHelper.putPair(22, SENSOR_NAMES, "Drum4Entry", 23, "Drum4BlkTap");
        MapHelper.putPair(24, SENSOR_NAMES, "Drum1Sol", 25, "Drum1Enc");
        MapHelper.putPair(26, SENSOR_NAMES, "Drum2Sol", 27, "Drum2Enc");
        MapHelper.putPair(28, SENSOR_NAMES, "Drum3Sol", 29, "Drum3Enc");
        MapHelper.putPair(30, SENSOR_NAMES, "Drum4Sol", 31, "Drum4Enc");
    }
}
