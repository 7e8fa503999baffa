/*
 * Turns a parsed sensor snapshot into drum slots, each holding a denomination and a note count,
 * then notifies observers. Each updateDrumInfo call replaces the stored parser and rebuilds
 * drumSlots from scratch.
 */
package app.cashier;

import app.banknote.BanknoteUtil;
import app.support.AllSensorDataParser;
import app.support.SupportUtils;

import java.util.ArrayList;
import java.util.Observable;

public final class CashierDrumModel extends Observable {

    public AllSensorDataParser drumInfo;
    public final ArrayList<DrumSlot> drumSlots;

    public CashierDrumModel() {
        drumSlots = new ArrayList<>();
    }

    public final void updateDrumInfo(AllSensorDataParser info) {
        this.drumInfo = info;

        // The list is cleared first so slots from an earlier snapshot never mix with new ones. An
        // empty sensors array leaves the list empty.
        drumSlots.clear();

        AllSensorDataParser.SensorEntry[] entries =
                drumInfo.sensors.clone();

        for (int i = 0; i < entries.length; i++) {
            AllSensorDataParser.SensorEntry sensor_dp = entries[i];
            DrumSlot slot = new DrumSlot();
            if (sensor_dp.type >= 0) {
                SupportUtils.getCurrencyCode(sensor_dp.type);
            }
            // The denomination comes from the sensor's value and the count from its status, each
            // through a BanknoteUtil conversion.
            slot.denomination = BanknoteUtil.toDenomination(sensor_dp.value);
            slot.count = BanknoteUtil.toCount(sensor_dp.status);
            drumSlots.add(slot);
        }
        setChanged();
        notifyObservers();
    }

    public static final class DrumSlot {
        public int denomination;
        public int count;
    }
}
