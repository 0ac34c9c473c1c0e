/*
 * Stand-in for Google Play services' Marker: a marker on the stand-in GoogleMap, shown as a
 * clickable ImageView in the map's plain view.
 */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Position, title and snippet are fixed when the marker is built here, whereas the library's
 * Marker also has setters for them.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final ImageView view;

    public Marker(MarkerOptions options, ImageView view) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        this.view = view;
        view.setContentDescription(title);
        if (options.getIcon() != null) {
            setIcon(options.getIcon());
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageBitmap(icon.getBitmap());
    }

    public void remove() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public ImageView getView() {
        return view;
    }
}
