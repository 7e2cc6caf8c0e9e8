package com.selvania.driver.fragment;

import android.support.v4.app.Fragment;

public class HistoryPackageFragment extends Fragment {
}
