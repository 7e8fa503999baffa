/*
 * Turns notifications from the banknote unit's parsers into actions on a shared
 * BanknoteController, choosing a branch by the observable's type. Error reports store their code
 * in the controller's selfTestStep, may save it to the database, then request a self test, stop
 * the hopper and ask for the sensor table. Pocket reports switch the hopper or the reject pocket
 * on the payment handler. Status reports update the cashier status model and pass the result to
 * the coin controller as change or as payment. Sensor tables refresh the drum model, and cashbox
 * counter data is handed to a background task that writes it to a log file.
 */
package banknote;

import app.cashier.CashierStatusModel;
import app.device.message.UiCommand;
import com.google.gson.Gson;
import app.support.AllSensorDataParser;
import app.support.CashboxCounter;
import app.support.ErrorHandlingParser;
import app.support.PocketStateParser;
import app.support.StatusState;
import app.ui.cancel.CoinPaymentHandler;
import cashier.core.CashEntry;
import cashier.core.CoinController;
import cashier.core.PaymentHandler;
import cashier.core.SystemStatus;

import dao.CashierDao;
import dao.CashierDaoHolder;
import entity.InitCommand;
import androidx.room.RoomDatabase;

import com.zalbenix.banknotemodule.db.CashierDatabase;
import com.zalbenix.banknotemodule.db.CashierDatabase_Impl;

import logging.ErrorLogger;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public final class BanknoteUpdateObserver implements Observer {
    /**
     * Each handled branch of update reads or writes state on this controller, so it must be
     * non-null before any matching notification arrives.
     */
    public final BanknoteController presenter;

    public BanknoteUpdateObserver(BanknoteController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        int i;
        CashierStatusModel cashierStatusModel;
        BanknoteController bankNoteController = this.presenter;

        if (observable instanceof ErrorHandlingParser) {
            ErrorHandlingParser errorHandler = (ErrorHandlingParser) observable;
            // The code stays in selfTestStep after this call, and the pocket branch checks it:
            // while it is nonzero, hopper on and off reports are ignored until a later error
            // report stores 0.
            bankNoteController.selfTestStep = errorHandler.errorCode;
            if (bankNoteController.selfTestStep != 0) {
                Log.i("f", "ErrorHandler : " + bankNoteController.selfTestStep);
                String msg = String.format(Locale.getDefault(), "Error code:%d", bankNoteController.selfTestStep);
                // The message is saved only when the database singleton exists. Marking the
                // transaction successful before endTransaction commits the insert; if insert
                // throws, endTransaction runs without that mark, Room rolls back, and the
                // exception leaves update before the self test below is requested.
                if (CashierDatabase.instance != null) {
                    InitCommand initCommand = new InitCommand();
                    initCommand.message = msg;
                    CashierDaoHolder drawerDao = CashierDatabase.instance.getDrawerDao();
                    RoomDatabase database = (CashierDatabase_Impl) drawerDao.database;
                    database.beginTransaction();
                    try {
                        ((CashierDao) drawerDao.dao).insert(initCommand);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            }
            // This request, the hopper stop and the sensor-table request run for every error
            // report, including code 0.
            bankNoteController.commandSender.sendCommand(UiCommand.CASHIER_SELF_TEST);
            PaymentHandler paymentHandler = bankNoteController.paymentHandler;
            if (paymentHandler != null) {
                i = bankNoteController.selfTestStep;
                Log.e("a", "Banknote error:  (Code: " + i + ")");
                CoinController controller = paymentHandler.coinController;
                CoinPaymentHandler coinPaymentHandler = paymentHandler.coinPaymentHandler;
                try {
                    // A nonzero code reaches onCoinError, but only a positive one is recorded in
                    // the system status; for example, -3 calls onCoinError(-3) with no setError,
                    // while 0 calls neither.
                    if (i != 0) {
                        coinPaymentHandler.onCoinError(i);
                    }
                    if (controller.changeListener != null) {
                        if (i != 0) {
                            Log.i("a", "Test---onBanknoteChangeReturn error:" + i);
                        }
                    } else {
                        Log.e("a", "Banknote error occurred but changeReportListener is null");
                    }
                    if (i > 0) {
                        controller.systemStatus.setError(SystemStatus.Component.BanknoteSystem, i);
                    }
                } catch (Exception ex2) {
                    // Failures in the payment callbacks are logged and swallowed, so the hopper
                    // stop and sensor-table request below still run.
                    ErrorLogger.logError(ex2, new StringBuilder("Error handling banknote error: "), "a", ex2);
                }
            }
            PaymentHandler paymentHandler2 = bankNoteController.paymentHandler;
            if (paymentHandler2 != null) {
                paymentHandler2.setHopperRunning(false);
            }
            Log.d("f", "fetchSensorTable");
            bankNoteController.commandSender.sendCommand(UiCommand.ASK_ALL_SENSOR_TABLE);
        } else if (observable instanceof PocketStateParser) {
            PocketStateParser pocketObservable = (PocketStateParser) observable;
            // Index 0 is the reject pocket, handled in the else branch; any nonzero index other
            // than 100 is ignored.
            i = pocketObservable.pocketIndex;
            if (i != 0) {
                // pocket 100 is the hopper
                if (i == 100 && bankNoteController.machineRunning && bankNoteController.selfTestStep == 0) {
                    // State 1 starts a run: the hopper is marked running, started is set, and
                    // acceptAmount is sent to the device before the status request.
                    if (pocketObservable.pocketState == 1) {
                        Log.i("f", "Hopper On");
                        PaymentHandler paymentHandler3 = bankNoteController.paymentHandler;
                        if (paymentHandler3 != null) {
                            paymentHandler3.setHopperRunning(true);
                        }
                        bankNoteController.started = true;
                        bankNoteController.commandSender.sendInt(bankNoteController.acceptAmount);
                        bankNoteController.commandSender.sendStatusRequest(257);
                    } else if (bankNoteController.started) {
                        Log.i("f", "Hopper Off");
                        bankNoteController.started = false;
                        bankNoteController.commandSender.sendCommand(UiCommand.CASHIER_SELF_TEST);
                    }
                }
            } else {
                Log.i("f", "Reject Pocket:" + pocketObservable.pocketState);
                // Any state other than 1 counts as reject pocket off.
                if (pocketObservable.pocketState == 1) {
                    Log.i("f", "Reject Pocket On");
                    PaymentHandler paymentHandler4 = bankNoteController.paymentHandler;
                    if (paymentHandler4 != null) {
                        paymentHandler4.setRejectPocket(true);
                    }
                } else {
                    Log.i("f", "Reject Pocket Off");
                    PaymentHandler paymentHandler5 = bankNoteController.paymentHandler;
                    if (paymentHandler5 != null) {
                        paymentHandler5.setRejectPocket(false);
                    }
                }
            }
        } else if (observable instanceof StatusState) {
            StatusState statusState = (StatusState) observable;
            Log.d("f", "fetchSensorTable");
            // The sensor table is requested and the status model updated even when no payment
            // handler is attached.
            bankNoteController.commandSender.sendCommand(UiCommand.ASK_ALL_SENSOR_TABLE);
            bankNoteController.cashierStatusModel.handleReceiverMessage(statusState);
            PaymentHandler paymentHandler5 = bankNoteController.paymentHandler;
            if (paymentHandler5 != null) {
                Log.i("a", "Banknote changed: " + logging.ReportJson.toJson(bankNoteController.cashierStatusModel));
                CoinController coinController = paymentHandler5.coinController;
                cashierStatusModel = bankNoteController.cashierStatusModel;
                try {
                    // This one snapshot is added to the transaction; the listeners below get fresh
                    // CashEntry objects built from the same model.
                    CashEntry changeStatus = new CashEntry(cashierStatusModel);
                    // With changeDrum at 0 the state flags notify once here; when changePending is
                    // also set, they notify a second time below.
                    if (cashierStatusModel.changeDrum == 0) {
                        coinController.stateFlags.notifyChanged();
                    }
                    // changePending decides whether the status counts as change returned or as
                    // money paid in.
                    if (cashierStatusModel.changePending) {
                        coinController.transaction.addChange(changeStatus);
                        coinController.stateFlags.notifyChanged();
                        if (coinController.cashChangeListener != null) {
                            coinController.cashChangeListener.onChange(new CashEntry(cashierStatusModel));
                        }
                        if (coinController.changeListener != null) {
                            coinController.changeListener.onChangeValue(new BigDecimal(cashierStatusModel.payAmount));
                        } else {
                            Log.e("a", "Change reported but changeReportListener is null");
                        }
                    } else {
                        coinController.transaction.addPaid(changeStatus);
                        
                        CoinPaymentHandler coinPaymentHandler2 = paymentHandler5.coinPaymentHandler;
                        coinPaymentHandler2.onCoinPaid(changeStatus);
                    }
                    // A positive reject code is recorded against banknote detection in both cases;
                    // 0 or a negative code leaves the status untouched.
                    if (cashierStatusModel.rejectCode > 0) {
                        coinController.systemStatus.setError(SystemStatus.Component.BanknoteDetect, cashierStatusModel.rejectCode);
                    }
                } catch (Exception ex) {
                    // Callback failures are logged and not rethrown, so the exception never leaves
                    // update.
                    ErrorLogger.logError(ex, new StringBuilder("Error handling banknote change: "), "a", ex);
                }
            }
        } else if (observable instanceof AllSensorDataParser) {
            bankNoteController.cashierDrumModel.updateDrumInfo((AllSensorDataParser) observable);
        } else if (observable instanceof CashboxCounter) {
            CashboxCounter cashboxCounter = (CashboxCounter) observable;
            if (cashboxCounter != null) {
                // One Calendar instance supplies the file name, the directory name and the time
                // stamp inside the file, so all three reflect the same instant; the write itself
                // runs on commandExecutor, not on the notifying thread.
                Calendar instance = Calendar.getInstance();
                String counterText = bankNoteController.fileDateFormat.format(instance.getTime());
                String fileDirectory = bankNoteController.dayDateFormat.format(instance.getTime());
                bankNoteController.commandExecutor.execute(new DspLogCapture(bankNoteController, counterText, cashboxCounter, fileDirectory, instance));
            }
        }
    }
}
