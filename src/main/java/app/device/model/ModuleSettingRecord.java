package app.device.model;

/** One channel's detection settings as the coin module reports them. */
public final class ModuleSettingRecord {
    public byte nation;
    public short year;
    public byte[] valueBytes;
    public byte power;
    public short[] rawData;
    public short[] rawValues;
    public byte[] serialBytes;
    public byte[] tubeBytes;
    public byte voltage;
    public byte[] voltagePeakCount;
    public byte[] voltagePeakLength;
    public byte[] extraBytes;
}
