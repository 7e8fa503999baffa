/*
 * Connects the payment flow to a coin module that accepts and dispenses coins, through static
 * native calls on CoinMachine. The constructor builds one observer per kind of device report and
 * loads ten tube entities from the Room database. initMachine opens the device, starts its receive
 * and parse threads, registers those observers and starts initLoop, which keeps asking for data
 * until both the system info and the denomination table have arrived. The observers store the
 * latest reports in shared fields, keep tube counts and enable flags in tubeEntities and the
 * database, and forward payments, change and errors to coinListener. Once both reports are in,
 * notifyReadyIfComplete reports readiness once. dispenseChange plans coin counts per tube and
 * hands them to a ChangeReturnTask thread, which issues the output commands and waits for the
 * matching reports.
 */
package coin.controller;

import app.coin.db.CoinDao;
import app.coin.db.DeleteStatement;
import app.coin.model.CoinRecord;
import app.coin.model.TubeEntity;
import app.coin.history.HistoryDao;
import app.device.model.ChannelRecord;
import app.device.model.CoinReport;
import app.device.packet.ChannelTableParser;
import app.device.packet.CoinResultParser;
import app.device.packet.CoinStatusParser;
import app.device.packet.DeviceInfoParser;
import app.device.packet.ModuleSettingParser;
import app.device.packet.SlotDataParser;
import app.device.packet.TubeOutputReport;
import app.device.packet.TubeStatusParser;
import app.device.packet.ValueParser;
import codec.ByteDecoder;
import logging.LogWriter;
import app.ui.cancel.CoinPaymentHandler;
import cashier.core.CashEntry;
import cashier.core.CashierEventHandler;
import cashier.core.ChangeValueListener;
import cashier.core.SystemStatus;
import coin.callback.CoinCallbackAdapter;
import observe.Notifier;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.util.Log;

import com.zalbenix.coinmodule.control.CoinMachine;
import com.zalbenix.coinmodule.db.CoinDatabase;
import com.zalbenix.coinmodule.db.CoinDatabase_Impl;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CoinController {
    public static final String TAG;
    /**
     * Receives payment, change and error events; every place that reads it checks it for null
     * first, and its state and owner fields are cast to cashier.core.CoinController and
     * CoinPaymentHandler.
     */
    public CashierEventHandler coinListener;
    /**
     * Used only by notifyReadyIfComplete, which fires nothing while it is null.
     */
    public cashier.core.CoinController.CoinCallback statusCallback;
    /**
     * Created in initMachine on its own HandlerThread; initTubeSettings posts TubeSetupTask to it,
     * so it must exist before any report can reach that method.
     */
    public LooperMessageHandler handler;
    /** The start-up polling (initLoop), which an interrupt ends; the graph's close interrupts it. */
    public Thread initThread;
    /**
     * Notified under its own monitor after coin errors, system errors with a status above 1, and
     * every regular error report.
     */
    public final Notifier stateLock;
    /**
     * Starts as an empty parser and is replaced by the reporting observable each time a system
     * info report arrives; updateTubeStatusList and getChangeItems read its per-tube arrays.
     */
    public CoinStatusParser systemInfo;
    /**
     * Replaced by the reporting observable on each denomination report; supplies coin values per
     * tube for status, planning and change totals.
     */
    public ChannelTableParser denominationInfo;
    /**
     * Replaced on each tube number report and read by getMachineStatusText.
     */
    public SlotDataParser tubeNumberInfo;
    /**
     * Set true by systemInfoObserver and never reset here; together with denominationReady it ends
     * initLoop and gates notifyReadyIfComplete.
     */
    public boolean systemInfoReady;
    public boolean denominationReady;
    /**
     * Rebuilt from scratch by updateTubeStatusList, one Boolean per tube for ten tubes, holding
     * whether input is enabled.
     */
    public final ArrayList tubeStatusList;
    /**
     * compareAndSet on this lets initMachine run its set-up only once per instance.
     */
    public final AtomicBoolean initialized;
    /**
     * Set by getAndSet in notifyReadyIfComplete so onReady fires at most once.
     */
    public final AtomicBoolean readyNotified;
    /**
     * Null until the first module setting report arrives.
     */
    public ModuleSettingParser moduleSetting;
    public final Runnable initLoop;
    public final Observer gallaTroObserver;
    public final Observer systemInfoObserver;
    public final Observer denominationObserver;
    public final Observer moduleSettingObserver;
    public final Observer tubeReportObserver;
    public final Observer tubeOutputObserver;
    public final Observer tubeNumberObserver;
    public final Observer regularErrorObserver;
    public final Observer burnInObserver;
    public final Observer macInfoObserver;
    public final CoinMachine coinMachine;
    public final Context context;
    /**
     * Holds one entity per tube, index i for tube position i; observers change entries in place
     * and write them back to the database.
     */
    public final List<TubeEntity> tubeEntities;

    static {
        // Loaded when the class is first initialized, so the native library is present before any
        // instance is built.
        System.loadLibrary("coin-lib");
        TAG = CoinController.class.getSimpleName();
    }

    /**
     * Only builds the observers here; they receive nothing until initMachine registers them on the
     * machine's report objects.
     */
    public CoinController(Context context) {
        this.stateLock = new Notifier();
        this.systemInfo = new CoinStatusParser();
        this.denominationInfo = new ChannelTableParser();
        this.tubeNumberInfo = new SlotDataParser();
        new DeviceInfoParser();
        this.systemInfoReady = false;
        this.denominationReady = false;
        String.valueOf(Integer.MAX_VALUE);
        String.valueOf(Integer.MAX_VALUE);
        this.tubeStatusList = new ArrayList();
        this.initialized = new AtomicBoolean(false);
        this.readyNotified = new AtomicBoolean(false);
        this.moduleSetting = null;
        new Thread();
        // Polls the coin module until both the system info and the denomination table have arrived
        this.initLoop = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Runs once before polling starts; it reads CoinDatabase.instance, which the
                    // constructor has already built.
                    CoinController.saveCutoffTime();
                    // coinMachine is assigned in the constructor before initMachine can start this
                    // loop, so in practice only the two ready flags end it.
                    while ((!CoinController.this.systemInfoReady || !CoinController.this.denominationReady)
                            && CoinController.this.coinMachine != null) {
                        // Only the reports still missing are asked for, each followed by a 50 ms
                        // pause; with neither ready, one round takes about 50 + 50 + 50 + 50 +
                        // 1000 ms, plus call time.
                        if (!CoinController.this.denominationReady) {
                            Log.i(CoinController.TAG, "ask isDenominationReady");
                            CoinMachine.askMachineNationFromJni();
                            Thread.sleep(50);
                        }
                        if (!CoinController.this.systemInfoReady) {
                            Log.i(CoinController.TAG, "ask isTubeReady");
                            CoinMachine.askMachineStateFromJni();
                            Thread.sleep(50);
                            CoinMachine.askTubeNumberFromJni();
                            Thread.sleep(50);
                        }
                        // Device info and the three version queries are sent on every round,
                        // whichever report is still missing.
                        Log.e("CoinMachine", "askCoinMacInfo: ");
                        CoinMachine.askCoinMacInfoFromJni();
                        Thread.sleep(50);
                        CoinMachine.askMainVersionFromJni();
                        CoinMachine.askFrontTubeVersionFromJni();
                        CoinMachine.askBackTubeVersionFromJni();
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // Handles a coin acceptance report, which arrives as the update argument rather than as
        // the observable.
        this.gallaTroObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object report) {
                Log.i(CoinController.TAG, "update Coin Report");
                CoinReport gallaTro = (CoinReport) report;
                CashierEventHandler listener = CoinController.this.coinListener;
                if (listener != null) {
                    Log.i("a", "Coin value detected: " + logging.ReportJson.toJson(gallaTro));
                    cashier.core.CoinController controller = (cashier.core.CoinController) listener.state;
                    CoinPaymentHandler paymentHandler = (CoinPaymentHandler) listener.owner;
                    try {
                        CashEntry entry = new CashEntry();
                        entry.source = 0;

                        entry.value = gallaTro.value;
                        int errorCode = gallaTro.errorCode;
                        entry.errorCode = errorCode;
                        // Codes 12 and 13 count as accepted, yet they are above 1, so such a coin
                        // is both paid in and reported through onCoinDetectError below, with no
                        // CoinRecord stored.
                        entry.accepted = errorCode == 0 || errorCode == 12 || errorCode == 13;

                        // Only this final source value reaches addPaid.
                        entry.source = 1;

                        // A failure here is only logged, so the error or record branch below still
                        // runs for the same report.
                        controller.transaction.addPaid(entry);
                        paymentHandler.onCoinPaid(entry);
                    } catch (Exception e) {
                        Log.e("a", "Error handling coin value: " + e.getMessage(), e);
                    }

                    // Codes 0 and 1 store a CoinRecord; any higher code goes to the error path
                    // instead, for example code 5 gives onCoinDetectError and a stateLock
                    // notification but no record.
                    if (gallaTro.errorCode > 1) {
                        String tag = CoinController.TAG;
                        Log.e(tag, "GallaTroObserver error: " + gallaTro.errorCode);
                        StringBuilder sb = new StringBuilder();
                        sb.append("GallaTroObserver errorCode: ");
                        sb.append(gallaTro.errorCode);
                        LogWriter.write(sb.toString());
                        CoinController.this.coinListener.onCoinDetectError(gallaTro.currentRoute, gallaTro.errorCode);
                        synchronized (CoinController.this.stateLock) {
                            CoinController.this.stateLock.notifyChange();
                        }
                    } else {
                        CoinRecord coin = new CoinRecord();
                        coin.dateTime = java.time.ZonedDateTime.now();
                        coin.nation = gallaTro.nation;
                        coin.denomination = gallaTro.value;
                        coin.tubeId = gallaTro.currentRoute;
                        CoinDao coinDao = CoinDatabase.instance.getCoinDao();
                        RoomDatabase database = coinDao.database;
                        // The insert commits only if it returns normally; endTransaction in the
                        // finally block ends the transaction either way.
                        database.beginTransaction();
                        try {
                            coinDao.insertStatement.insert(coin);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("GallaTroObserver get Pay: ");
                        sb2.append(gallaTro.orderRoute);
                        sb2.append(" / ");
                        sb2.append(gallaTro.value);
                        sb2.append(" / ");
                        sb2.append(gallaTro.currentRoute);
                        LogWriter.write(sb2.toString());
                    }
                }
                // Runs after every coin report, even with no listener, so tubeNumberObserver
                // refreshes the stored tube counts.
                CoinMachine.askTubeNumberFromJni();
            }
        };
        // Status 10 makes the module get the stored tube counts through initTubeSettings; any
        // other status copies the reported counts into the entities, after reporting statuses
        // above 1 as errors.
        this.systemInfoObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                CoinController.this.systemInfo = (CoinStatusParser) observable;
                String tag = CoinController.TAG;
                Log.i(tag, "updateCoinSystemInformation, error = " + ((int) CoinController.this.systemInfo.status));
                if (CoinController.this.systemInfo.status == 10) {
                    Log.i(tag, "Init tube settings!");
                    CoinController.initTubeSettings(CoinController.this);
                } else {
                    if (CoinController.this.coinListener != null) {
                        Log.i("a", "Coin system info received: " + logging.ReportJson.toJson(CoinController.this.systemInfo));

                        // Only statuses above 1 reach the payment handler and systemStatus; 0 and
                        // 1 skip straight to copying counts.
                        if (CoinController.this.systemInfo.status > 1) {
                            Log.e(tag, "CoinSystemInfo error :" + ((int) CoinController.this.systemInfo.status));
                            CashierEventHandler errorListener = CoinController.this.coinListener;
                            byte errorCode = CoinController.this.systemInfo.status;
                            Log.e("a", "Coin system error: errorCode=" + (int) errorCode);
                            cashier.core.CoinController cc = (cashier.core.CoinController) errorListener.state;
                            CoinPaymentHandler paymentHandler = (CoinPaymentHandler) errorListener.owner;
                            try {
                                paymentHandler.onCoinError(errorCode);
                                if (errorCode > 1) {
                                    Log.e("a", "Coin system error: errorCode=" + (int) errorCode);
                                    cc.systemStatus.setError(SystemStatus.Component.CoinSystem, errorCode);
                                }
                            } catch (Exception e) {
                                Log.e("a", "Error handling coin system error: " + e.getMessage(), e);
                            }

                            synchronized (CoinController.this.stateLock) {
                                CoinController.this.stateLock.notifyChange();
                            }
                        }
                    }
                    // Copies the coin counts of the system info into the stored tube entities
                    byte[] coinCounts = CoinController.this.systemInfo.coinNumbers;
                    List<TubeEntity> list = CoinController.this.tubeEntities;
                    if (CoinDatabase.instance != null) {
                        // Copies only as many entries as both arrays allow; with twelve reported
                        // counts and ten entities, counts 0 to 9 are stored and the rest ignored.
                        for (int i = 0; i < coinCounts.length; i++) {
                            if (i < list.size()) {
                                TubeEntity tube = list.get(i);
                                tube.storageCount = coinCounts[i];
                                CoinDatabase.instance.getTubeStorageDao().insert(tube);
                            }
                        }
                    }
                }
                // Set on every path, including status 10 and error statuses, so a failing module
                // still ends polling and can trigger onReady.
                CoinController.this.systemInfoReady = true;
                CoinController.notifyReadyIfComplete(CoinController.this);
                // true lets the refresh write changed enable flags back into the tube entities;
                // the denomination observer passes false.
                CoinController.updateTubeStatusList(CoinController.this, true);
            }
        };
        // Records the denomination table, then runs the same ready check and status refresh as the
        // system info observer, but without saving entity flags.
        this.denominationObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "updateDenomination");
                CoinController.this.denominationInfo = (ChannelTableParser) observable;
                if (CoinController.this.coinListener != null) {
                    Log.i("a", "Coin denomination received: " + logging.ReportJson.toJson(CoinController.this.denominationInfo));
                }
                CoinController.this.denominationReady = true;
                CoinController.notifyReadyIfComplete(CoinController.this);
                CoinController.updateTubeStatusList(CoinController.this, false);
            }
        };
        // Stores the latest module setting and forwards it; this report is asked for by
        // notifyReadyIfComplete, startMachine and stopMachine.
        this.moduleSettingObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "update Coin Module Setting");
                CoinController.this.moduleSetting = (ModuleSettingParser) observable;
                if (CoinController.this.coinListener != null) {
                    CoinController.this.coinListener.onCoinModuleSetting(CoinController.this.moduleSetting);
                }
            }
        };
        // Result 76 is only logged; any other result above 1 is reported as a detect error with
        // tube 0; results 0 and 1 are ignored.
        this.tubeReportObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "update Coin Tube Report");
                CoinResultParser gallaTro = (CoinResultParser) observable;
                if (CoinController.this.coinListener != null) {
                    byte result = gallaTro.result;
                    if (result == 76) {
                        Log.i("a", "Coin detect report received: " + logging.ReportJson.toJson(gallaTro));
                    } else if (result > 1) {
                        CoinController.this.coinListener.onCoinDetectError(0, result);
                    }
                }
            }
        };
        // For a report of 3 coins of 0.50, the change listener gets three single entries, the
        // transaction one entry, and onChangeValue receives 1.50.
        this.tubeOutputObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                String tag = CoinController.TAG;
                Log.i(tag, "update Coin Detect Report");
                TubeOutputReport tubeChangeReport = (TubeOutputReport) observable;
                StringBuilder sb = new StringBuilder();
                sb.append("onTubeOutputReport :");
                sb.append(tubeChangeReport.tubeId);
                sb.append("/");
                sb.append(tubeChangeReport.count);
                LogWriter.write(sb.toString());
                if (CoinController.this.coinListener != null) {
                    Log.i("a", "Coin tube output received: " + logging.ReportJson.toJson(tubeChangeReport));
                    cashier.core.CoinController cc = (cashier.core.CoinController) CoinController.this.coinListener.state;
                    try {
                        Log.i("a", "Processing coin tube output: " + logging.ReportJson.toJson(tubeChangeReport));

                        String eventMessage = "Tube output channel: " + tubeChangeReport.tubeId
                                + ", value: " + tubeChangeReport.value.toString()
                                + ", count: " + tubeChangeReport.count
                                + ", error: " + tubeChangeReport.errorCode;
                        Log.i("EventLog", "a / " + eventMessage);

                        // One entry per dispensed coin for the item listener
                        if (cc.cashChangeListener != null) {
                            for (int i = 0; i < tubeChangeReport.count; i++) {
                                CashEntry entry = new CashEntry(tubeChangeReport);
                                cc.cashChangeListener.onChange(entry);
                            }
                        } else {
                            Log.e("a", "Coin tube output received but onChangeListener is null");
                        }

                        CashEntry cashEntry = new CashEntry(tubeChangeReport);

                        // Unlike the per-coin loop, the transaction gets one entry for the whole
                        // report.
                        cc.transaction.addChange(cashEntry);

                        ChangeValueListener changeListener = cc.changeListener;
                        if (changeListener != null) {
                            changeListener.onChangeValue(tubeChangeReport.value.multiply(new BigDecimal(tubeChangeReport.count)));
                        } else {
                            Log.e("a", "Coin tube output received but changeReportListener is null");
                        }

                    } catch (Exception e) {
                        Log.e("a", "Error handling coin tube output: " + e.getMessage(), e);
                    }
                } else {
                    Log.e(tag, "onTubeOutputReport :" + tubeChangeReport.tubeId + "/" + tubeChangeReport.count + " but outsideListener is null.");
                }
            }
        };
        // Stores the tube counts from a tube number report; a sum of zero is taken as an invalid
        // reading rather than as empty tubes.
        this.tubeNumberObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "update Tube Number");
                SlotDataParser slotData = (SlotDataParser) observable;
                CoinController.this.tubeNumberInfo = slotData;
                CoinDatabase database = CoinDatabase.instance;
                List<TubeEntity> list = CoinController.this.tubeEntities;
                int i = 0;
                if (database != null) {
                    byte[] values = slotData.slotData;
                    int total = 0;
                    // Adds the signed byte values; any non-zero total accepts the whole array.
                    for (byte value : values) {
                        total += value;
                    }
                    if (total != 0) {
                        // Same copy rule as in systemInfoObserver: only indexes present in both
                        // the report and the entity list are written.
                        for (; i < values.length; i++) {
                            if (i < list.size()) {
                                TubeEntity tube = list.get(i);
                                tube.storageCount = values[i];
                                CoinDatabase.instance.getTubeStorageDao().insert(tube);
                            }
                        }
                        // Returns so the fallback below runs only for an all-zero report or a
                        // missing database.
                        return;
                    }
                    Log.e("b", "updateStorageTubeNumber: Invalid setting - all values are zero");
                }
                LogWriter.write("updateStorageTubeNumber: Invalid setting - all values are zero");
                // i is still 0 here because the copy loop runs only on the returning path; if the
                // stored counts add up to, say, 40, initTubeSettings pushes them back to the
                // module.
                int totalParam = 0;
                for (; i < list.size(); i++) {
                    totalParam += list.get(i).storageCount;
                }
                if (totalParam > 0) {
                    CoinController.initTubeSettings(CoinController.this);
                }
            }
        };
        // Each regular error report notifies stateLock; code 54 also asks for a fresh system
        // state, and any code above 1 goes to the listener with its tube id.
        this.regularErrorObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "update Regular Error");
                TubeStatusParser regularReport = (TubeStatusParser) observable;
                synchronized (CoinController.this.stateLock) {
                    CoinController.this.stateLock.notifyChange();
                    if (regularReport.code == 54) {
                        CoinMachine.askMachineStateFromJni();
                    }
                    if (CoinController.this.coinListener != null && regularReport.code > 1) {
                        CoinController.this.coinListener.onCoinDetectError(regularReport.tubeId, regularReport.code);
                    }
                }
            }
        };
        // Only logs the reported count; nothing is forwarded.
        this.burnInObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                String tag = CoinController.TAG;
                Log.i(tag, "update burn in count");
                Log.i(tag, "burn in count: " + ((ValueParser) observable).value);
                Log.e(tag, "onGetCoinBurnInReport can't get burnin count because outsideListener is null.");
            }
        };
        // Receives device info reports; the cast value is not stored.
        this.macInfoObserver = new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                Log.i(CoinController.TAG, "update CoinMacInfoReport");
                DeviceInfoParser macInfo = (DeviceInfoParser) observable;
            }
        };
        this.coinMachine = new CoinMachine();
        this.context = context;
        // The check and build of the shared database run under a lock on CoinDatabase.class, so
        // two controllers built at once in this code create one instance.
        synchronized (CoinDatabase.class) {
            if (CoinDatabase.instance == null) {
                CoinDatabase.instance = CoinDatabase.buildDatabase(context);
                Log.i(CoinDatabase.class.getName(), "built getInstance: " + CoinDatabase.instance.toString());
            }
        }
        List<TubeEntity> tubeEntityList;
        if (CoinDatabase.instance != null) {
            tubeEntityList = CoinDatabase.instance.getTubeStorageDao().getAllTubes();
        } else {
            tubeEntityList = null;
        }
        // Any count other than exactly ten, including null when there is no database, switches to
        // ten default entities numbered 0 to 9 with input and output enabled, each inserted as it
        // is made.
        if (tubeEntityList == null || tubeEntityList.size() != 10) {
            LogWriter.write("Tube storage entities could not be loaded from the database. Initializing with default values.");
            List<TubeEntity> list = new ArrayList();

            for (int i = 0; i < 10; i++) {
                TubeEntity tube = new TubeEntity();
                tube.tubeNumber = i;
                tube.enableInput = true;
                tube.enableOutput = true;
                list.add(tube);
                if (CoinDatabase.instance != null) {
                    CoinDatabase.instance.getTubeStorageDao().insert(tube);
                } else {
                    Log.e("b", "loadDefaultTubeEntities, DB is null");
                }
            }
            // The synchronized wrapper guards single calls such as get and size, which the
            // observer threads, initTubeSettings and dispenseChange all use.
            this.tubeEntities = Collections.synchronizedList(list);

        } else {
            LogWriter.write("Tube storage entities successfully loaded from the database.");
            this.tubeEntities = Collections.synchronizedList(tubeEntityList);
        }

        for (TubeEntity tube : this.tubeEntities) {
            LogWriter.write("Dump tube setting DB >>> " + tube.toString());
            Log.d(TAG, "Dump tube setting DB >>> " + tube.toString());
        }
    }

    /**
     * Called by both ready observers; getAndSet is checked last, so if statusCallback is still
     * null the flag stays unset and a later call can still fire onReady.
     */
    public static void notifyReadyIfComplete(CoinController coinController) {
        if (coinController.systemInfoReady && coinController.denominationReady && coinController.statusCallback != null
                && !coinController.readyNotified.getAndSet(true)) {
            coinController.statusCallback.controller.statusListener.onReady();

            Log.i("a", "Coin status changed: isReady=true");

            // Asks for the module setting once ready; the reply goes to moduleSettingObserver.
            CoinMachine.askModuleSettingFromJni();
            Log.d(TAG, "ready => askModuleSetting");

        }
    }

    /**
     * For tubes 0 to 9, a tube with a positive value whose index fits tubeEnabled takes its input
     * flag from tubeEnabled and its output flag from motorEnabled; otherwise both are true, so a
     * tube with value 0 is listed as enabled.
     */
    public static void updateTubeStatusList(CoinController coinController, boolean saveEntities) {
        Log.d(TAG, "updateTubeStatusList");
        coinController.tubeStatusList.clear();
        CoinStatusParser info = coinController.systemInfo;
        byte[] tubeEnabled = info.tubeEnabled;
        byte[] motorEnabled = info.motorEnabled;
        // getValues must yield at least ten entries, and motorEnabled must be at least as long as
        // tubeEnabled, since both are indexed by the loop.
        BigDecimal[] values = coinController.denominationInfo.getValues();
        for (int i2 = 0; i2 < 10; i2++) {
            boolean inputOn;
            boolean motorOn;
            if (values[i2].compareTo(BigDecimal.ZERO) > 0 && i2 < tubeEnabled.length) {
                inputOn = tubeEnabled[i2] != 0;
                motorOn = motorEnabled[i2] != 0;
            } else {
                inputOn = true;
                motorOn = true;
            }
            coinController.tubeStatusList.add(Boolean.valueOf(inputOn));
            if (saveEntities && i2 < coinController.tubeEntities.size()) {
                TubeEntity tube = coinController.tubeEntities.get(i2);
                // An entity is written back only when saveEntities is true and at least one of its
                // flags changed.
                if (tube.enableInput != inputOn || tube.enableOutput != motorOn) {
                    tube.enableInput = inputOn;
                    tube.enableOutput = motorOn;
                    if (CoinDatabase.instance != null) {
                        CoinDatabase.instance.getTubeStorageDao().insert(tube);
                        Log.d("b", "updateTubeEntity, " + tube.toString());
                    }
                }
            }
        }
        if (coinController.coinListener != null) {
            Log.i("a", "Coin tube status update: " + coinController.tubeStatusList.toString());
        }
        Context appContext = coinController.context;
        androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext.getApplicationContext());
        // Sent on every refresh, whether or not anything changed, through the app-local broadcast
        // manager.
        broadcastManager.sendBroadcast(new Intent("coin_tube_status_update"));
    }

    /**
     * Reads stored counts from the database rows, not from tubeEntities; fewer than ten rows, for
     * example eight, replace them with ten zeros before they are sent to the module.
     */
    public static void initTubeSettings(CoinController coinController) {
        LogWriter.write("Init tube settings!");
        CoinDatabase database = CoinDatabase.instance;
        byte[] coinNumbers;
        if (database == null) {
            coinNumbers = new byte[0];
        } else {
            ArrayList storedTubes = database.getTubeStorageDao().getAllTubes();
            int size = storedTubes.size();
            coinNumbers = new byte[size];
            for (int i = 0; i < size; i++) {
                coinNumbers[i] = (byte) ((TubeEntity) storedTubes.get(i)).storageCount;
            }
            Log.i("b", "loadStorageTubeNumber");
        }
        if (coinNumbers.length < 10) {
            coinNumbers = new byte[10];
            for (int i2 = 0; i2 < 10; i2++) {
                coinNumbers[i2] = (byte) 0;
            }
        }
        for (int i2 = 0; i2 < coinNumbers.length; i2++) {
            LogWriter.write("setupCoinNum : " + i2 + " / value : " + coinNumbers[i2]);
        }
        // The counts go to the module first, then a tube number query asks it to report them back.
        CoinMachine.initNumFromJni(coinNumbers);
        CoinMachine.askTubeNumberFromJni();
        // The three lists are built from the in-memory entities: input flags, output flags and
        // counts per tube, in tube order.
        ArrayList enables = new ArrayList();
        ArrayList alarms = new ArrayList();
        ArrayList nums = new ArrayList();

        for (int i = 0; i < coinController.tubeEntities.size(); i++) {
            TubeEntity tube = coinController.tubeEntities.get(i);
            enables.add(tube.enableInput);
            alarms.add(tube.enableOutput);
            nums.add(tube.storageCount);
        }

        // The settings task is posted only for exactly ten entities. handler is set at the
        // start of initMachine, before the device is opened.
        if (enables.size() == 10 && alarms.size() == 10 && nums.size() == 10) {
            coinController.handler.post(new TubeSetupTask(coinController, enables, alarms, nums));
        } else {
            Log.e(TAG, "Invalid params!");
        }
    }

    // Runs the history statement with the point in time ten days before now
    public static void saveCutoffTime() {
        java.time.ZonedDateTime cutoff = java.time.ZonedDateTime.now().minusDays(10);
        HistoryDao historyDao = CoinDatabase.instance.getModulesLogDao();
        SharedSQLiteStatement statement = (DeleteStatement) historyDao.deleteStatement;
        // The shared statement is acquired for this call and released in the finally block, so it
        // is returned even if the delete throws.
        SupportSQLiteStatement boundStatement = statement.acquire();
        RoomDatabase database = historyDao.database;
        database.beginTransaction();
        try {
            String cutoffText = cutoff.toString();
            // ZonedDateTime.toString never returns null, so the string is always bound to
            // parameter 1.
            if (cutoffText == null) {
                boundStatement.bindNull(1);
            } else {
                boundStatement.bindString(1, cutoffText);
            }
            boundStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.release(boundStatement);
        }
    }

    /**
     * A second call only logs, because compareAndSet succeeds once per instance.
     */
    public final void initMachine() {
        Class<CoinController> cls = CoinController.class;
        Log.i(TAG, ">>>>> init");
        if (this.initialized.compareAndSet(false, true)) {
            LogWriter.write("init CoinMachine");
            // handler exists before the device opens, so any report can post to it.
            final HandlerThread handlerThread = new HandlerThread(cls.getSimpleName());
            handlerThread.start();
            this.handler = new LooperMessageHandler(handlerThread.getLooper());
            CoinMachine machine = this.coinMachine;
            machine.deviceOpened = CoinMachine.openDeviceFromJni("/dev/ttyS4");
            // The receive and parse threads start only if the device opened; observers, callback
            // and initLoop are set up either way.
            if (machine.deviceOpened) {
                machine.running = true;
                new Thread(machine.receiveTask, "CoinReceiveData").start();
                new Thread(machine.parserTask, "CoinParser").start();
            }
            machine.coinReceiver.addObserver(this.gallaTroObserver);
            machine.moduleInfo.addObserver(this.systemInfoObserver);
            machine.nationTable.addObserver(this.denominationObserver);
            machine.detectionModule.addObserver(this.moduleSettingObserver);
            machine.detectResult.addObserver(this.tubeReportObserver);
            machine.coinReturnReporter.addObserver(this.tubeOutputObserver);
            machine.tubeNumberReport.addObserver(this.tubeNumberObserver);
            machine.regularErrorReport.addObserver(this.regularErrorObserver);
            machine.coinBurnIn.addObserver(this.burnInObserver);
            machine.coinMacInfo.addObserver(this.macInfoObserver);
            machine.callback = new CoinCallbackAdapter(this);
            (this.initThread = new Thread(this.initLoop, "initCoinModule")).start();
            return;
        }
        Log.e(TAG, "CoinController is initialized!!");
    }

    /**
     * Enables coin acceptance and asks for denomination, tube counts and module setting, whose
     * replies land in the observers.
     */
    public final void startMachine() {
        Log.i(TAG, "Coin startMachine" + this.getMachineStatusText());
        LogWriter.write("setCoinEnable : true");
        CoinMachine.setCoinEnableFromJni(true);
        CoinMachine.askMachineNationFromJni();
        CoinMachine.askTubeNumberFromJni();
        CoinMachine.askModuleSettingFromJni();
    }

    /**
     * Disables acceptance and, unlike startMachine, also asks for the system state.
     */
    public final void stopMachine() {
        Log.i(TAG, "Coin stopMachine" + this.getMachineStatusText());
        LogWriter.write("setCoinEnable : false");
        CoinMachine.setCoinDisableFromJni();
        CoinMachine.askMachineNationFromJni();
        CoinMachine.askMachineStateFromJni();
        CoinMachine.askTubeNumberFromJni();
        CoinMachine.askModuleSettingFromJni();
    }

    /**
     * A negative amount throws and zero does nothing; otherwise a per-tube plan is built, by
     * amount when the list is null and by the given tallies otherwise, and handed to a new thread,
     * so the method returns before any coin is out.
     */
    public final void dispenseChange(final BigDecimal bigDecimal, ArrayList<Tally> arrayList) {
        BigDecimal remaining = bigDecimal;
        Log.d(TAG, "changeReturn, amount = " + bigDecimal);
        if (bigDecimal.compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException("cash value is not allowed: " + bigDecimal.toString());
        } else if (bigDecimal.compareTo(BigDecimal.ZERO) != 0) {
            int[] buildCoinList;
            if (arrayList == null) {
                Log.i(TAG, "getSuggestedChangeInfo");
                BigDecimal[] values = this.coinMachine.nationTable.getValues();
                // Distinct non-zero denominations, in order of first appearance
                ArrayList arrayList2 = new ArrayList();
                BigDecimal[] bigDecimalArr = new BigDecimal[10];
                for (int i2 = 0; i2 < 10; i2++) {
                    bigDecimalArr[i2] = new BigDecimal(0);
                }
                for (int i3 = 0; i3 < 10; i3++) {
                    BigDecimal bigDecimal2Copy = values[i3];
                    int i4 = 0;
                    // An empty slot holds 0, so a zero value matches it and is never added; values
                    // 0.10, 0.50, 0.10 and zeros give the list 0.10, 0.50.
                    while (i4 < 10 && bigDecimalArr[i4].compareTo(bigDecimal2Copy) != 0) {
                        if (bigDecimalArr[i4].floatValue() == 0.0f) {
                            bigDecimalArr[i4] = bigDecimal2Copy;
                            arrayList2.add(bigDecimal2Copy);
                            break;
                        }
                        i4++;
                    }
                }
                // The comparator decides which denomination is planned first; the amount loop
                // below uses each denomination in this order.
                Collections.sort(arrayList2, new DescendingAmountComparator());
                byte[] bArr = this.coinMachine.tubeNumberReport.slotData;
                buildCoinList = new int[10];
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    int i5;
                    BigDecimal next = (BigDecimal) it.next();
                    ArrayList arrayList3 = new ArrayList();
                    int i6 = 0;
                    // Five coins always stay in a tube
                    for (int i7 = 0; i7 < 10 && i7 < bArr.length; i7++) {
                        // A tube counts only if it matches this denomination, holds more than five
                        // coins, has an entity and allows output; two such tubes with 12 and 7
                        // coins give 7 + 2 = 9 spare coins.
                        if (values[i7].compareTo(BigDecimal.ZERO) != 0 && values[i7].compareTo(next) == 0 && bArr[i7] > (byte) 5 && i7 < this.tubeEntities.size() && tubeEntities.get(i7).enableOutput) {
                            i5 = bArr[i7] - 5;
                            i6 += i5;
                            arrayList3.add(Integer.valueOf(i7));
                        }
                    }
                    i5 = i6;
                    // Each step re-ranks the tubes with the counts and the coins planned so far,
                    // then takes one coin from the first tube; with 1.20 left, value 0.50 and 9
                    // spare, two coins are planned and 0.20 remains, which ends the loop.
                    while (i5 > 0 && remaining.compareTo(next) >= 0) {
                        Collections.sort(arrayList3, new TubeOrderComparator(bArr, buildCoinList));
                        // The loop also ends when the first-ranked tube would drop to five coins
                        // or fewer after the coins already planned.
                        if (arrayList3.size() <= 0 || bArr[((Integer) arrayList3.get(0)).intValue()] - buildCoinList[((Integer) arrayList3.get(0)).intValue()] <= 5 || remaining.compareTo(next) < 0) {
                            i6 = 0;
                        } else {
                            remaining = remaining.subtract(next);
                            buildCoinList[((Integer) arrayList3.get(0)).intValue()] = buildCoinList[((Integer) arrayList3.get(0)).intValue()] + 1;
                            i5--;
                            i6 = 1;
                        }
                        if (i6 == 0) {
                            break;
                        }
                    }
                    Log.i("CoinMachine", "Change output by amount: " + Arrays.toString(buildCoinList));
                }
            } else {
                Log.i(TAG, "buildCoinList");
                // Without module info the plan is empty, so the total below is zero and no coin is
                // output.
                if (this.coinMachine.moduleInfo == null) {
                    buildCoinList = new int[0];
                } else {
                    int i;
                    byte[] bArr2 = this.coinMachine.tubeNumberReport.slotData;
                    BigDecimal[] values2 = this.coinMachine.nationTable.getValues();
                    buildCoinList = new int[10];
                    for (Tally tally : arrayList) {
                        ArrayList arrayList4 = new ArrayList();
                        int other = tally.count;
                        i = 0;
                        for (int i8 = 0; i8 < 10; i8++) {
                            // Unlike the amount branch, slotData is indexed to 9 without a length
                            // check, so it must hold at least ten counts.
                            if (tally.amount.compareTo(values2[i8]) == 0 && bArr2[i8] > (byte) 5 && i8 < this.tubeEntities.size() && this.tubeEntities.get(i8).enableOutput) {
                                i += bArr2[i8] - 5;
                                arrayList4.add(Integer.valueOf(i8));
                            }
                        }
                        int i9 = i;
                        // Plans up to tally.count coins of that value, one per step from the
                        // best-ranked tube, stopping early when that tube would drop to five coins
                        // or fewer; the requested amount does not limit this mode.
                        while (i9 > 0 && other > 0) {
                            Collections.sort(arrayList4, new TubeRankComparator(bArr2, buildCoinList));
                            if (arrayList4.size() <= 0 || bArr2[((Integer) arrayList4.get(0)).intValue()] - buildCoinList[((Integer) arrayList4.get(0)).intValue()] <= 5) {
                                i = 0;
                            } else {
                                buildCoinList[((Integer) arrayList4.get(0)).intValue()] = buildCoinList[((Integer) arrayList4.get(0)).intValue()] + 1;
                                i9--;
                                i = 1;
                                other--;
                            }
                            if (i == 0) {
                                break;
                            }
                        }
                    }
                    Log.i("CoinMachine", "Change output by list: " + Arrays.toString(buildCoinList));
                }
            }
            BigDecimal bigDecimal3 = BigDecimal.ZERO;
            for (int i10 = 0; i10 < buildCoinList.length; i10++) {
                // Values are taken by tube number i10 + 1; a plan of two coins in tube 2 at 0.50
                // adds 1.00.
                bigDecimal3 = bigDecimal3.add(this.denominationInfo.getValue(i10 + 1).multiply(new BigDecimal(buildCoinList[i10])));
            }
            // The planned value goes with the requested amount so the task can work out what is
            // still owed.
            new Thread(new ChangeReturnTask(buildCoinList, bigDecimal, bigDecimal3), "CoinChangeReturn").start();
        }
    }

    /**
     * Without denomination info, machine or tube report, returns ten default tallies; otherwise
     * one tally per distinct non-zero value, summing tubes that share it.
     */
    public final Tally[] getChangeItems() {
        int i = 0;
        Tally tally;
        if (this.denominationInfo == null || this.coinMachine == null || this.coinMachine.tubeNumberReport == null) {
            Tally[] tallyArr = new Tally[10];
            while (i < 10) {
                tallyArr[i] = new Tally();
                i++;
            }
            return tallyArr;
        }
        ChannelRecord[] channelRecords = (ChannelRecord[]) this.denominationInfo.channels.clone();
        ArrayList arrayList = new ArrayList();
        byte[] slotCounts = this.coinMachine.tubeNumberReport.slotData;
        byte[] bArr2 = this.systemInfo.tubeEnabled;
        byte[] bArr3 = this.systemInfo.motorEnabled;
        // slotCounts, tubeEnabled and motorEnabled must be at least as long as the channel table,
        // since each is indexed by the channel loop.
        for (int i2 = 0; i2 < channelRecords.length; i2++) {
            Iterator it;
            if (channelRecords[i2].value.compareTo(BigDecimal.ZERO) != 0) {
                tally = null;
                it = arrayList.iterator();
                while (it.hasNext()) {
                    Tally candidate = (Tally) it.next();
                    if (candidate.amount.compareTo(channelRecords[i2].value) == 0) {
                        tally = candidate;
                        break;
                    }
                }
                if (tally == null) {
                    Tally newTally = new Tally();
                    newTally.amount = channelRecords[i2].value;
                    newTally.count = slotCounts[i2];
                    boolean z = bArr2[i2] != 0;
                    boolean z2 = bArr3[i2] != 0;
                    arrayList.add(newTally);
                } else {
                    // Tubes with the same denomination are summed up
                    tally.count = slotCounts[i2] + tally.count;
                }
            }
        }
        Tally[] tallyArr2 = new Tally[arrayList.size()];
        for (i = 0; i < tallyArr2.length; i++) {
            tallyArr2[i] = (Tally) arrayList.get(i);
        }
        return tallyArr2;
    }

    /**
     * Issues the planned outputs and waits for the reports; counts is shared with the observer, so
     * after the wait it holds the coins not reported as dispensed.
     */
    public final class ChangeReturnTask implements Runnable {
        public final BigDecimal amount;
        public final BigDecimal changeValue;
        public final int[] counts;
        public boolean[] tubeDone;
        public final ChangeTubeObserver observer;

        public ChangeReturnTask(final int[] counts, final BigDecimal amount, final BigDecimal changeValue) {
            this.counts = counts;
            this.amount = amount;
            this.changeValue = changeValue;
            this.observer = new ChangeTubeObserver(this);
        }

        // Subtracts reported coins from the remaining counts and marks the tube as done
        public final class ChangeTubeObserver implements Observer {

            public final ChangeReturnTask task;

            public ChangeTubeObserver(ChangeReturnTask task) {
                this.task = task;
            }

            @Override
            public final void update(Observable o, Object arg) {
                TubeOutputReport tube = (TubeOutputReport) o;
                final ChangeReturnTask task = this.task;
                // Report tube ids start at 1; a tube planned for 4 coins that reports 3 keeps 1 as
                // not dispensed.
                task.counts[tube.tubeId - 1] -= tube.count;
                task.tubeDone[tube.tubeId - 1] = true;
            }
        }


        @Override
        public final void run() {
            int[] is = this.counts;
            // tubeDone is built before the observer is added, because the observer writes into it
            // as soon as a report arrives.
            this.tubeDone = new boolean[is.length];

            for (int i = 0; i < this.tubeDone.length; i++) {
                // Tubes with nothing planned start as done, so the wait below only covers tubes
                // that were given a command.
                this.tubeDone[i] = is[i] == 0;
            }
            CoinController.this.coinMachine.coinReturnReporter.addObserver(this.observer);

            StringBuilder stringBuilder = new StringBuilder();
            for (int val : is) {
                stringBuilder.append(val);
                stringBuilder.append("/");
            }
            Log.i(CoinController.TAG, "Coin onChange list:" + stringBuilder.toString());
            for (int i = 0; i < is.length; i++) {
                if (is[i] != 0) {
                    int tubeId = i + 1;
                    Log.i("CoinMachine", "Change id : " + tubeId + "Coin : " + is[i]);
                    // One output command per tube with a non-zero plan, tube id and count cast to
                    // byte.
                    CoinMachine.outputCoinFromJni((byte) tubeId, (byte) is[i]);
                }
            }
            // 100 checks 100 ms apart; i reaches 0 only if some tube never reported.
            int i = 100;

            try {
                // Waits up to ten seconds for every tube to report its output
                while (i > 0) {
                    boolean allDone = true;
                    for (boolean done : this.tubeDone) {
                        allDone &= done;
                    }
                    if (allDone) break;
                    Thread.sleep(100);
                    i--;
                }

                if (i == 0) {
                    Log.e(CoinController.TAG, "Coin Change timeout!!");
                }

                if (CoinController.this.coinListener != null) {
                    int val;
                    BigDecimal bigDecimal = BigDecimal.ZERO;
                    for (int i2 = 0; i2 < is.length; i2++) {
                        // is is the same array as counts, so these are the coins still not
                        // reported as dispensed.
                        int num = is[i2];

                        val = num;

                        if (val != 0) {
                            Log.i(CoinController.TAG, "Coin Change last id:" + (i2 + 1) + " / num: " + val);
                            bigDecimal = bigDecimal.add(CoinController.this.denominationInfo.getValue(i2 + 1).multiply(new BigDecimal(val)));
                        }
                    }
                    Log.i(CoinController.TAG, "Coin Change last:" + bigDecimal.toString());
                    // The listener gets the requested amount minus the value planned before
                    // output, plus the value of planned coins not reported as dispensed. For
                    // example, 3.70 requested with 3.50 planned and all dispensed gives 0.20.
                    CoinController.this.coinListener.onCoinChangeReturn(this.amount.subtract(this.changeValue).add(bigDecimal));
                }
                // Asks for fresh tube counts after dispensing, then waits 200 ms before logging
                // the status text.
                CoinMachine.askTubeNumberFromJni();
                Thread.sleep(200);
                Log.i(CoinController.TAG, "Coin onChange finish:" + CoinController.this.getMachineStatusText());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Placed after the try block, so the observer is removed after a timeout or an
            // interrupt as well.
            CoinController.this.coinMachine.coinReturnReporter.deleteObserver(this.observer);
        }
    }

    /**
     * Builds one line per tube, ids 1 to 10, with the formatted value and current count; empty
     * when either report is missing, and both arrays must hold at least ten entries.
     */
    public final String getMachineStatusText() {
        StringBuilder stringBuilder = new StringBuilder();
        SlotDataParser slotDataParser = this.tubeNumberInfo;
        if (!(slotDataParser == null || this.denominationInfo == null)) {
            byte[] bArr = slotDataParser.slotData;
            BigDecimal[] values = this.denominationInfo.getValues();
            int i2 = 0;
            while (i2 < 10) {
                Locale locale = Locale.getDefault();
                String format = ByteDecoder.format.format(values[i2]);
                int i3 = i2 + 1;
                stringBuilder.append(String.format(locale, "\r\n Coin value : %s , Tube id: %d , count : %d", new Object[]{format, Integer.valueOf(i3), Byte.valueOf(bArr[i2])}));
                i2 = i3;
            }
        }
        return stringBuilder.toString();
    }
}
