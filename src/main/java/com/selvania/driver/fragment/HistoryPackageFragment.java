/*
 * The package tab of the history screen: its constructor sets rideType to PACKAGE before any view
 * is built.
 */
package com.selvania.driver.fragment;

import com.selvania.driver.enums.RideType;

public class HistoryPackageFragment extends HistoryFragment {

    public HistoryPackageFragment() {
        rideType = RideType.PACKAGE;
    }
}
