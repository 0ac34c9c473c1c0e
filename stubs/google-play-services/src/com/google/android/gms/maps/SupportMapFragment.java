/*
 * Stand-in for Google Play services' SupportMapFragment (the served one is an AndroidX fragment
 * that a support-library FragmentManager can't host): a support Fragment whose view is the plain
 * view of a stand-in GoogleMap. getMapAsync hands the map on at once when the view exists, else
 * once it is created.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        return mMap.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null && getView() != null) {
            callback.onMapReady(mMap);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    public GoogleMap getMap() {
        return mMap;
    }
}
