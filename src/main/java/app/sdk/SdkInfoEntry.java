/*
 * Mutable record of one package entry in the shared SDK info JSON file.
 */
package app.sdk;

public final class SdkInfoEntry {
    public String packageName;
    public String sdkVersion;
    public String reserved1;
    public String reserved2;
}
