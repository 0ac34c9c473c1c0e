/*
 * Shows places as tinted, clustered markers over a map drawn only from tiles packaged with the
 * app, with network tile loading turned off. onCreateView stores the map view, and onViewCreated
 * calls setUpMap to install the tiles overlay. setPlaces then builds one marker per place into a
 * RadiusMarkerClusterer overlay. Tapping a marker opens a PlaceInfoWindow showing walking time and
 * distance from the last known location. Tapping that window reaches onClick, which records the
 * place, sends an analytics event and opens DetailsActivity. View tags carry the window state: a
 * Place tag means the window is open, any other tag means it is closed.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.map.AssetsProvider;
import mx.jalriro.travelguidebase.models.general.Place;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.TilesOverlay;

public class OfflineMapFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "OfflineMapFragment";
    /**
     * moveToLastPlace adds 6 to this, zooming to 10, which falls inside the 6–18 range that
     * setUpMap sets.
     */
    private static final int INITIAL_MAP_ZOOM = 4;
    /**
     * Text size in pixels for the count drawn on cluster icons.
     */
    private static final float MARKER_TEXT_SIZE = 48.0f;

    private Place[] mMapPlaces;
    private RadiusMarkerClusterer mPlacesMarkers;

    private AssetsProvider mAssetsProvider;

    private MapView mOfflineMap;

    private Location mLastKnownLocation;

    /**
     * True once markers for the current place set are on the map; setPlaces uses it to skip
     * rebuilding when it gets the same places again.
     */
    private boolean areMarkersCalled = false;
    /**
     * Set in onClick when an open info window is tapped; hasLastPlace and moveToLastPlace read it.
     */
    private Place lastPlaceClicked;

    public static OfflineMapFragment newInstance() {
        return new OfflineMapFragment();
    }

    public OfflineMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so nothing is attached here; the fragment machinery adds
        // the returned view to its container.
        View view = inflater.inflate(R.layout.fragment_offline_map, null);
        mOfflineMap = view.findViewById(R.id.map_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because mOfflineMap is only assigned in onCreateView; setUpMap does nothing
        // while it is null.
        setUpMap();
    }

    /**
     * Does nothing until the view exists. If the new array has the same length as the previous one
     * and the previous array contains all of its elements (by Place equality), no markers are
     * rebuilt. For example, [A, B] followed by [B, A] skips the rebuild. Otherwise the map is
     * cleared and every place gets a new marker.
     */
    public void setPlaces(Place[] places, Location lastKnownLocation) {
        Log.d(LOG_TAG, "setPlaces: starts");
        if (mOfflineMap != null) {
            if (mMapPlaces != null) {
                areMarkersCalled = places != null && (mMapPlaces.length == places.length) &&
                        Arrays.asList(mMapPlaces).containsAll(Arrays.asList(places));
            }
            mMapPlaces = places;
            // Used later by the info windows to compute walking time and distance, so it must be
            // non-null before any marker is opened.
            this.mLastKnownLocation = lastKnownLocation;
            mPlacesMarkers = new RadiusMarkerClusterer(getActivity());
            Drawable clusterIconD = getResources().getDrawable(R.drawable.cluster_item);
            // This cast requires cluster_item to resolve to a bitmap drawable.
            Bitmap clusterIcon = ((BitmapDrawable) clusterIconD).getBitmap();

            mPlacesMarkers.setIcon(clusterIcon);
            Paint clusterIconTextPaint = mPlacesMarkers.getTextPaint();
            clusterIconTextPaint.setColor(Color.WHITE);
            clusterIconTextPaint.setTextSize(MARKER_TEXT_SIZE);

            // Created once per call, so its colour cache is shared by all markers built below.
            // Places with the same colour string share one Drawable.
            MarkerGenerator markerGenerator = new MarkerGenerator();
            Resources res = getResources();

            if (places != null && !areMarkersCalled) {
                // Removes every overlay, including any earlier clusterer, and reinstalls the tiles
                // overlay, so the new markers are added above the tiles.
                this.clearMap();
                Log.d(LOG_TAG, "setPlaces: for places");
                for (Place place : places) {
                    Marker placeMarker = new Marker(mOfflineMap);
                    placeMarker.setPosition(new
                            GeoPoint(place.getLatitude(), place.getLongitude()));
                    // Horizontal centre and bottom edge, so the tip of the pin sits on the
                    // coordinate.
                    placeMarker.setAnchor(0.5f, 1.0f);
                    placeMarker.setTitle(place.getName());
                    placeMarker.setRelatedObject(place);

                    PlaceInfoWindow infoWindow = new PlaceInfoWindow
                            (R.layout.item_info_window_offline, mOfflineMap, place);
                    placeMarker.setInfoWindow(infoWindow);

                    // The app icon is the fallback when the place has no colour; generateMarker
                    // returns null in that case.
                    Drawable customIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_icon_app_001, null);

                    placeMarker.setIcon(customIcon);
                    placeMarker.setImage(customIcon);

                    Drawable generatedMarker = markerGenerator.generateMarker(res, place.getColor());
                    if (generatedMarker != null) {
                        customIcon = generatedMarker;
                        placeMarker.setIcon(customIcon);
                        placeMarker.setImage(customIcon);
                    }
                    mPlacesMarkers.add(placeMarker);
                }
                // Added after the tiles overlay, so the markers draw on top of it.
                mOfflineMap.getOverlays().add(mPlacesMarkers);
                mOfflineMap.invalidate();
                areMarkersCalled = true;
                Log.d(LOG_TAG, "setPlaces: places endend");
            }
        }
    }

    public boolean hasLastPlace() {
        return lastPlaceClicked != null;
    }

    /**
     * Only moves the map when an info window has been tapped before.
     */
    public void moveToLastPlace() {
        if (lastPlaceClicked != null) {
            moveCamera(lastPlaceClicked.getLatitude(), lastPlaceClicked.getLongitude(), INITIAL_MAP_ZOOM + 6);
        }
    }

    /**
     * Called from onViewCreated and again from clearMap after the overlays are wiped. The tile
     * source covers zooms 6–18 with 256-pixel tiles and an empty URL list. The map's own zoom
     * limits are set to the same range. Both the map and the overlay have data connection turned
     * off.
     */
    public void setUpMap() {
        Log.d(LOG_TAG, "setUpMap: started");
        if (mOfflineMap != null) {
            mOfflineMap.setClickable(false);
            mOfflineMap.setMultiTouchControls(true);
            mOfflineMap.setBuiltInZoomControls(true);
            mOfflineMap.setUseDataConnection(false);
            mOfflineMap.setMapListener(new OfflineMapListener());

            final XYTileSource tileSource = new XYTileSource("Mapnik_Google",
                    ResourceProxy.string.mapnik, 6,
                    18, 256, this.getString(R.string.map_file_extension), new String[]{});

            // Serves tiles from the app's packaged files for the given source. The tiles overlay
            // below draws from it.
            mAssetsProvider = new AssetsProvider(getActivity(), tileSource);
            TilesOverlay tilesOverlay = new TilesOverlay(mAssetsProvider, getActivity().getApplicationContext());
            tilesOverlay.setUseDataConnection(false);    //don't try download missing tiles
            tilesOverlay.setLoadingBackgroundColor(Color.WHITE);
            mOfflineMap.setMinZoomLevel(6);
            mOfflineMap.setMaxZoomLevel(18);

            mOfflineMap.getOverlays().add(tilesOverlay);
            Log.d(LOG_TAG, "setUpMap: Map set");
        }
    }

    public void moveCamera(double latitude, double longitude, int zoom) {
        // Requires at least one overlay, which means setUpMap has run; before that, calls are
        // ignored.
        if (mOfflineMap != null && mOfflineMap.getOverlayManager().size() > 0) {
            IMapController mapController = mOfflineMap.getController();
            mapController.setZoom(zoom);
            GeoPoint startPoint = new GeoPoint(latitude, longitude);
            mapController.setCenter(startPoint);
        }
    }

    public void clearMap() {
        Log.d(LOG_TAG, "clearMap: started");
        if (mPlacesMarkers != null) {
            // Only runs when setPlaces has created a clusterer; the tiles overlay is then restored
            // by setUpMap.
            mOfflineMap.getOverlays().clear();
            setUpMap();
            Log.d(LOG_TAG, "clearMap: cleared");
        }
        // Dereferences mOfflineMap; setPlaces calls this only after checking the map is non-null.
        mOfflineMap.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The close button's tag is its PlaceInfoWindow, set in onOpen. Giving the window view a
        // non-Place tag marks it closed, so the next onOpen fills and shows it again.
        if (v.getId() == R.id.bttn_info_window_close) {
            PlaceInfoWindow windowToClose = (PlaceInfoWindow) v.getTag();
            windowToClose.getView().setTag(this);
            windowToClose.close();
        } else {
            //Send event about selecting target maker (place)
            try {
                v.setVisibility(View.GONE);

                // Any other click comes from an info window root view, whose tag onOpen set to its
                // Place.
                Place place = (Place) v.getTag();
                lastPlaceClicked = (Place) v.getTag();
                AnalyticsSingleton.getInstance(getActivity()).
                        sendEvent(AnalyticsConstants.Event.NEARBY_MAP_EVENT,
                                AnalyticsConstants.Action.ACTION_SELECT_PLACE,
                                place.getName(), place.getId());

                // A null or empty colour or category name is sent as an empty string.
                String categoryColor = "";
                if (place.getColor() != null && !place.getColor().isEmpty()) {
                    categoryColor = place.getColor();
                }

                String categoryName = "";
                if (place.getCategoryName() != null && !place.getCategoryName().isEmpty()) {
                    categoryName = place.getCategoryName();
                }

                Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
                detailsIntent.putExtra(DetailsActivity.EXTRA_PLACE_ID, place.getId());
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, categoryName);
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, categoryColor);
                // -1 is passed for the category id.
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_ID, -1);
                startActivity(detailsIntent);
                // The close button inside the window still holds the PlaceInfoWindow as its tag,
                // which lets this branch close the window too.
                PlaceInfoWindow windowToClose = (PlaceInfoWindow) v.findViewById(R.id.bttn_info_window_close).getTag();
                windowToClose.close();
                v.setVisibility(View.GONE);
                // Resetting the tag to a non-Place value marks the window closed for its next
                // onOpen.
                v.setTag(this);
            } catch (NullPointerException | ClassCastException e) {
            }
        }
    }

    /**
     * Requires mLastKnownLocation to be non-null. onOpen treats the returned value "-" as meaning
     * no walking time is available.
     */
    private String getTimeToPlaceWalking(Place place) {
        return LocationUtils.parseWalkingMinutes(
                LocationUtils.timeToPlaceWalking(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(),
                        place.getLatitude(), place.getLongitude()), getActivity());
    }

    private String getDistanceToPlace(Place place) {
        return LocationUtils.parseDistance(
                LocationUtils.distanceToPlace(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(),
                        place.getLatitude(), place.getLongitude()));
    }

    // clase para el infoWindow del offlineMap
    public class PlaceInfoWindow extends InfoWindow {

        /**
         * The place this window shows; onOpen also puts it in the view tag to mark the window
         * open.
         */
        private Place mPlace;

        public PlaceInfoWindow(int layoutResId, MapView mapView, Place place) {
            super(layoutResId, mapView);
            mPlace = place;
        }

        /**
         * Toggles the window. If the view tag is a Place, the window is treated as already open
         * and is hidden and closed. Otherwise it is filled and shown. getTag() is dereferenced
         * directly, so the view must carry some tag before its first open.
         */
        @Override
        public void onOpen(Object item) {
            final View view = mView;

            if (view.getTag().getClass() == Place.class) {
                Log.d(LOG_TAG, "onOpen: was already opened");
                //view was already opened, let's close
                view.setVisibility(View.GONE);
                view.setTag(this);
                this.close();
            } else {
                Log.d(LOG_TAG, "onOpen: was closed");
                //view was closed, fill it and show it
                view.setVisibility(View.VISIBLE);
                TextView placeName = view.findViewById(R.id.txt_info_window_name);
                TextView walkingTime = view.findViewById(R.id.txt_info_window_walking_time);
                final TextView drivingTime = view.findViewById(R.id.txt_info_window_driving_time);
                ImageButton close = view.findViewById(R.id.bttn_info_window_close);
                final ImageView walkingIcon = view.findViewById(R.id.img_info_windows_walking_time);

                // Routes taps on the window body to the fragment's onClick, which reads the Place
                // tag set on the next line.
                view.setOnClickListener(OfflineMapFragment.this);
                view.setTag(mPlace);
                placeName.setFocusable(false);
                placeName.setClickable(false);

                close.setOnClickListener(OfflineMapFragment.this);
                close.setTag(this);

                // The pointer triangle is a layer inside a layer-list background, and it is tinted
                // below with the same colour as the content area.
                RotateDrawable colored = (RotateDrawable) ((LayerDrawable) view.
                        findViewById(R.id.view_info_window_triangle).getBackground())
                        .findDrawableByLayerId(R.id.shape_triangle);
                int color;
                try {
                    color = Color.parseColor(mPlace.getColor());
                } catch (NullPointerException | IllegalArgumentException e) {
                    // Falls back to the theme's primary colour when the place colour is null or
                    // cannot be parsed.
                    color = getResources().getColor(R.color.colorPrimary);
                }
                colored.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                (view.findViewById(R.id.view_info_window_content)).setBackgroundColor(color);

                placeName.setText(mPlace.getName());
                // The walking-time text is computed twice: once for this check and again for
                // display.
                if (getTimeToPlaceWalking(mPlace).equals("-")) {
                    walkingTime.setVisibility(View.INVISIBLE);
                    walkingIcon.setVisibility(View.INVISIBLE);
                } else {
                    walkingTime.setText(getTimeToPlaceWalking(mPlace));
                }
                // Distance is always shown, even when the walking time is hidden.
                drivingTime.setText(getDistanceToPlace(mPlace));
            }
        }

        @Override
        public void onClose() {
            // Nothing is reset here; the open or closed state lives only in the view tag.
            Log.d(LOG_TAG, "onClose: an info window was closed");
        }
    }

    // Builds tinted marker drawables, cached per color
    public class MarkerGenerator {

        /**
         * Keyed by the raw colour string, so "#FF0000" and "#ff0000" get separate cached
         * drawables.
         */
        private HashMap<String, Drawable> mGeneratedMarkers;

        private MarkerGenerator() {
            mGeneratedMarkers = new HashMap<>();
        }

        /**
         * Returns white when the string is null or cannot be parsed, so "not-a-color" produces a
         * white marker.
         */
        private int parseColor(String color) {
            int newColor = Color.WHITE;
            try {
                newColor = Color.parseColor(color);
            } catch (IllegalArgumentException | NullPointerException e) {
            }
            return newColor;
        }

        @SuppressWarnings("deprecation")
        public Drawable generateMarker(Resources res, String markerColor) {
            if (!TextUtils.isEmpty(markerColor)) {
                Drawable drawable = this.mGeneratedMarkers.get(markerColor);
                if (drawable == null) {
                    int color;
                    try {
                        color = this.parseColor(markerColor);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        color = getResources().getColor(R.color.colorPrimary);
                    }
                    // Wrapping lets the tint be applied through DrawableCompat on all API levels.
                    Drawable coloredMarker = DrawableCompat.wrap(res.getDrawable(R.mipmap.ic_location_white));
                    DrawableCompat.setTint(coloredMarker, color);
                    this.mGeneratedMarkers.put(markerColor, coloredMarker);
                }
            } else {
                return null;
            }
            return this.mGeneratedMarkers.get(markerColor);
        }
    }

    /**
     * On every zoom it shifts the map through three steps 150 ms apart. The steps are (64, 64),
     * then (-64, -64), then (64, -64) and (-64, 64), so the net offset is (0, 0).
     */
    private class OfflineMapListener implements MapListener {

        private final int UPDATE_OFFSET = 8;

        @Override
        public boolean onScroll(ScrollEvent event) {
            // Returning false leaves scroll and zoom events unconsumed.
            return false;
        }

        @Override
        public boolean onZoom(ZoomEvent event) {
            final int positionFactor = 64;
            mOfflineMap.getController().scrollBy(positionFactor, positionFactor);
            mOfflineMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOfflineMap.getController().scrollBy(-positionFactor, -positionFactor);
                    mOfflineMap.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOfflineMap.getController().scrollBy(positionFactor, -positionFactor);
                            mOfflineMap.getController().scrollBy(-positionFactor, positionFactor);
                        }
                    }, 150);
                }
            }, 150);
            return false;
        }
    }
}
