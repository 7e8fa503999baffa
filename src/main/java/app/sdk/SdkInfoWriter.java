/*
 * Records the calling package and its fixed SDK version in a JSON file shared on the device,
 * keeping one entry per package name. run reads any existing file into SdkInfoEntry objects, drops
 * this package's old entry, appends a fresh one and rewrites the whole file. The file holds one
 * object whose SmartSDKInfo array lists objects with packageName and sdkVersion keys, plus
 * optional rfu1 and rfu2 keys. Read and write errors are swallowed, so IO problems do not escape
 * run.
 */
package app.sdk;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SdkInfoWriter implements Runnable {

    /**
     * Package to record; a null or empty name makes run do nothing.
     */
    public final String packageName;

    public SdkInfoWriter(String packageName) { this.packageName = packageName; }

    @Override
    public void run() {
        SdkInfoEntry info = new SdkInfoEntry();
        info.packageName = packageName;
        info.sdkVersion = "3.06.001";

        // The version is fixed, so in practice only an empty package name skips the work.
        if (!TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.sdkVersion)) {
            List<SdkInfoEntry> infoEntryList = null;

            File file = new File("/private/config/DorvovanSmartSDKInfo.txt");
            if (file.exists()) {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    // The buffer is sized from available() and the file is read in one call, then
                    // decoded with the platform default charset.
                    byte[] buff = new byte[inputStream.available()];
                    inputStream.read(buff);
                    String jsonString = new String(buff);
                    JsonReader reader = new JsonReader(new StringReader(jsonString));

                    reader.beginObject();
                    // The list exists only once the outer object opens; a failure before this
                    // point leaves it null, and a fresh list is made below.
                    infoEntryList = new ArrayList<>();
                    while (reader.hasNext()) {
                        if ("SmartSDKInfo".equals(reader.nextName())) {
                            reader.beginArray();

                            // An IllegalStateException inside the array, such as an element that
                            // is not an object or a value that is not a string, breaks out of the
                            // top-level key loop. The later endObject then fails into the outer
                            // IllegalStateException handler, which keeps the entries read so far.
                            try {
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    SdkInfoEntry infoEntry = new SdkInfoEntry();

                                    while (reader.hasNext()) {
                                        String name = reader.nextName();

                                        if ("packageName".equals(name)) {
                                            infoEntry.packageName = reader.nextString();
                                        }
                                        else if ("sdkVersion".equals(name)) {
                                            infoEntry.sdkVersion = reader.nextString();
                                        }
                                        else if ("rfu1".equals(name)) {
                                            infoEntry.reserved1 = reader.nextString();
                                        }
                                        else if ("rfu2".equals(name)) {
                                            infoEntry.reserved2 = reader.nextString();
                                        }
                                        else {
                                            // Unknown keys are skipped, so extra fields do not
                                            // stop reading.
                                            reader.skipValue();
                                        }
                                    }
                                    // An entry is added even when keys are missing; the missing
                                    // fields stay null.
                                    infoEntryList.add(infoEntry);
                                    reader.endObject();
                                }
                            } catch (IllegalStateException e) {
                                break;
                            }

                            reader.endArray();
                        } else {
                            reader.skipValue();
                       }
                    }
                    reader.endObject();
                    reader.close();

                } catch (IllegalStateException e) {
                    e.toString();
                } catch (IOException e) {
                    e.toString();
                    infoEntryList = null;
                }
            }

            // Replace any existing entry for this package
            find : {
                if (infoEntryList != null && infoEntryList.size() != 0) {
                    for (SdkInfoEntry entry : infoEntryList) {
                        // info.packageName is non-null here, so entries without a packageName
                        // never match.
                        if (info.packageName.equals(entry.packageName)) {
                            infoEntryList.remove(entry);
                            break find;
                        }
                    }
                }
                else {
                    infoEntryList = new ArrayList<>();
                }
            }

            // The current package always goes last, so each run moves it to the end of the array.
            infoEntryList.add(info);
            int size = infoEntryList.size();

            try {
                File newFile = new File("/private/config/DorvovanSmartSDKInfo.txt");
                if (newFile.exists()) {
                    newFile.delete();
                    newFile.createNewFile();
                } else {
                    newFile.createNewFile();
                }

                // The three streams close in reverse order when the block ends; the file is
                // written as UTF-8.
                try (FileOutputStream fos = new FileOutputStream(newFile);
                     OutputStreamWriter outStreamWriter = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                     JsonWriter writer = new JsonWriter(outStreamWriter)) {
                writer.beginObject();

                writer.name("SmartSDKInfo");

                writer.beginArray();

                for (int i = 0; i < infoEntryList.size(); ++i) {
                    writer.beginObject();
                    SdkInfoEntry entry = infoEntryList.get(i);
                    writer.name("packageName").value(entry.packageName);
                    writer.name("sdkVersion").value(entry.sdkVersion);
                    // Reserved fields are written only when non-empty, so no empty rfu keys appear
                    // in the file.
                    if (!TextUtils.isEmpty(entry.reserved1)) {
                        writer.name("rfu1").value(entry.reserved1);
                    }

                    if (!TextUtils.isEmpty(entry.reserved2)) {
                        writer.name("rfu2").value(entry.reserved2);
                    }
                    writer.endObject();
                }

                writer.endArray();
                writer.endObject();
                writer.flush();
                }

            } catch (FileNotFoundException e) {
                e.toString();
            } catch (IOException | NullPointerException e) {
                e.toString();
            }
        }
    }
}
