/*
 * Wraps one cash item as a value, an accepted flag, an error code and a source number; Transaction
 * lists accepted entries as paid and multiplies value by source when adding change.
 */
package cashier.core;

import app.cashier.CashierStatusModel;
import app.device.packet.TubeOutputReport;

import java.math.BigDecimal;

public final class CashEntry {
    public BigDecimal value;
    public boolean accepted;
    public int errorCode;
    public int source;

    /** The kiosk cash payment reads the entry's value as its denomination. */
    public final BigDecimal getDenomination() {
        return this.value;
    }

    public enum EntryKind {
        BANKNOTE,
        COIN;

    }

    public CashEntry() {
        this.source = 0;
    }

    public CashEntry(CashierStatusModel cashierStatusModel) {
        this.source = 0;
        EntryKind entryKind = EntryKind.BANKNOTE;
        this.value = BigDecimal.valueOf(cashierStatusModel.payAmount);
        // accepted is true only when rejectCode is zero.
        this.accepted = cashierStatusModel.rejectCode == 0;
        this.errorCode = cashierStatusModel.rejectCode;
        this.source = 1;
    }

    public CashEntry(TubeOutputReport tubeOutputReport) {
        this.source = 0;
        EntryKind entryKind = EntryKind.BANKNOTE;
        this.value = tubeOutputReport.value;
        // Only errorCode 1 marks a tube entry rejected; any other code, including 0, leaves
        // accepted true.
        this.accepted = tubeOutputReport.errorCode != 1;
        this.errorCode = tubeOutputReport.errorCode;
        // The tubeId becomes source, which Transaction.addChange uses as a multiplier on value.
        this.source = tubeOutputReport.tubeId;
    }
}
