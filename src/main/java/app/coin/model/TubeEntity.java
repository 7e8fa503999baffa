package app.coin.model;

/** A row of the coin module's tube_storage table: one tube, its coins and its input and output switches. */
public final class TubeEntity {
    public int tubeNumber;
    public int nationCode;
    public int denomination;
    public int storageCount;
    public boolean tubeIsFull;
    public boolean tubeIsEmpty;
    public boolean enableInput = true;
    public boolean enableOutput = true;

    @Override
    public String toString() {
        return "TubeEntity(tubeNumber=" + tubeNumber + ", nationCode=" + nationCode + ", denomination=" + denomination
                + ", storageCount=" + storageCount + ", enableInput=" + enableInput + ", enableOutput=" + enableOutput + ")";
    }
}
