package com.zalbenix.cashier_sdk_manager.mcloud.db;

import x2.j_2;

/**
 * Declares nothing of its own; all five tables are defined in MachineDatabase_Impl.
 */
public abstract class MachineDatabase extends j_2 {

}
