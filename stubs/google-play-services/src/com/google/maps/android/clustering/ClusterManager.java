/*
 * Stand-in for android-maps-utils' ClusterManager (the served library is built on AndroidX). It
 * keeps the items, groups those lying within 100 px of each other at the camera's zoom and hands
 * the groups to its renderer; it regroups when the zoom changes and passes an info window tap on
 * an item's marker on to the item listener.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Groups on the calling thread and passes the result straight to the renderer, where the library's
 * manager groups in a background task.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private static final double MAX_DISTANCE_AT_ZOOM = 100;

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterItemInfoWindowClickListener<T> mItemInfoWindowClickListener;
    private float mLastZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        mItemInfoWindowClickListener = listener;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    public void cluster() {
        float zoom = mMap.getCameraPosition().zoom;
        mLastZoom = zoom;
        double half = MAX_DISTANCE_AT_ZOOM / 2;
        List<Cluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[mItems.size()];
        for (int i = 0; i < mItems.size(); i++) {
            if (taken[i]) {
                continue;
            }
            double[] center = GoogleMap.project(mItems.get(i).getPosition(), zoom);
            StaticCluster<T> cluster = new StaticCluster<>(mItems.get(i).getPosition());
            // An item stays in the group that took it first, where the library moves it to a later
            // group whose first item lies nearer.
            for (int j = i; j < mItems.size(); j++) {
                double[] point = GoogleMap.project(mItems.get(j).getPosition(), zoom);
                if (!taken[j] && Math.abs(point[0] - center[0]) <= half && Math.abs(point[1] - center[1]) <= half) {
                    taken[j] = true;
                    cluster.items.add(mItems.get(j));
                }
            }
            clusters.add(cluster);
        }
        mRenderer.onClustersChanged(clusters);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Before the first cluster() call no camera change groups here, unlike the library, which
        // also groups on the first change.
        if (position.zoom != mLastZoom && mLastZoom >= 0) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = mRenderer.getClusterItem(marker);
        if (item != null && mItemInfoWindowClickListener != null) {
            mItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
