/*
 * Background task that appends one block of raw cashbox counter bytes to a rotating binary log
 * under the app's files directory, in Log/<dirName>/dsp. It writes to the last file in name order
 * unless that file is over 50 MB or none exists, in which case it starts a file named from
 * fileName. Once ten files exist, starting a new one first deletes the first file in name order.
 * Each block is a text header carrying the formatted time, followed by the bytes.
 */
package banknote;

import app.support.CashboxCounter;
import app.banknote.BanknoteUtil;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

public final class DspLogCapture implements Runnable {
    public final BanknoteController presenter;
    public final String fileName;
    public final CashboxCounter dspData;
    public final String dirName;
    public final Calendar timestamp;

    public DspLogCapture(BanknoteController banknoteController, String fileName, CashboxCounter cashboxCounter, String dirName, Calendar calendar) {
        this.presenter = banknoteController;
        this.fileName = fileName;
        this.dspData = cashboxCounter;
        this.dirName = dirName;
        this.timestamp = calendar;
    }

    @Override
    public final void run() {
        BanknoteController banknoteController = this.presenter;
        banknoteController.getClass();

        // A failed mkdirs for Log is only logged; the mkdirs for the nested folder below decides
        // whether the capture goes on.
        File dspLog = new File(banknoteController.context.getFilesDir(), "Log");
        if (!dspLog.exists() && !dspLog.mkdirs()) {
            Log.e("FileTool", "Init mkdirs : Log fail.");
        }

        String baseName = this.fileName;
        CashboxCounter dspData = this.dspData;
        Log.i("f", "startCaptureDspLog FileName : " + baseName + " / File Size : " + dspData.data.length);

        String dirName = "/" + this.dirName + "/dsp";
        String fileName = baseName + "-DebugInfo.bin";
        byte[] tripleData = dspData.data;
        String timeStr = banknoteController.logDateFormat.format(this.timestamp.getTime());

        File dspLogFile = new File(dspLog, dirName);
        if (!dspLogFile.exists() && !dspLogFile.mkdirs()) {
            // If the folder can neither be found nor created, the capture is dropped without
            // writing, and the same happens when listFiles returns null.
            return;
        }

        File dirFiles[] = dspLogFile.listFiles();
        if (dirFiles == null) {
            return;
        }

        // index is -1 for an empty folder; sorting does not change the count, so it still points
        // at the last file in name order.
        int index = dirFiles.length - 1;
        Arrays.sort(dirFiles);

        // append to the newest file up to 50 MB, else start a new one and drop the oldest once 10 exist
        File targetFile;
        // For example, with ten files and the last one over 50 MB, the first file is deleted and a
        // new name is used; with nine files nothing is deleted, since the new file brings the
        // count to ten.
        if (index == -1 || dirFiles[index].length() > 52428800) {
            if (dirFiles.length >= 10 && dirFiles[0].exists() && !dirFiles[0].isDirectory() && !dirFiles[0].delete())
                Log.e("FileTool", "delete file : " + dirFiles[0].getName() + " fail.");
            targetFile = new File(dspLogFile, fileName);
        } else {
            targetFile = dirFiles[index];
        }

        String identifier = "\n>>>>> Log Time: " + timeStr + " <<<<<\n";
        FileOutputStream outputStream = null;
        try {
            // A target over 50 MB is truncated instead of appended to; this happens when the new
            // file name matches an existing large file.
            outputStream = targetFile.length() > 52428800 ? new FileOutputStream(targetFile, false) : new FileOutputStream(targetFile, true);
            // The header is encoded with the platform default charset.
            outputStream.write(identifier.getBytes());
            outputStream.write(tripleData);
            outputStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

        dspLog.toString();
        int count = BanknoteUtil.value;
    }
}
