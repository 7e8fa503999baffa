package com.zalbenix.cashier_sdk_manager.mcloud.db;

import x2.j_2;

/**
 * Declares nothing of its own; both tables are defined in ForexierDatabase_Impl.
 */
public abstract class ForexierDatabase extends j_2 {

}
