package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for android-maps-extensions' SupportMapFragment (Google Play services' map renderer
 * can't run here): a support Fragment, usable as a layout's fragment class, whose view is an
 * empty map surface that shows the info window of the stand-in GoogleMap.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void onDestroy() {
        map.setMyLocationEnabled(false);
        super.onDestroy();
    }

    /**
     * Never null here, even before onCreateView, unlike the real fragment's map.
     */
    public GoogleMap getExtendedMap() {
        return map;
    }
}
