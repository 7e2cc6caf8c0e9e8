/*
 * The user-ride tab of the history screen: its constructor sets rideType to USER before any view
 * is built.
 */
package com.selvania.driver.fragment;

import com.selvania.driver.enums.RideType;

public class HistoryUserFragment extends HistoryFragment {

    public HistoryUserFragment() {
        rideType = RideType.USER;
    }
}
