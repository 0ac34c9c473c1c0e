package mx.jalriro.travelguidebase.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.maps.android.clustering.ClusterManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.HashMap;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.util.AsyncTaskUtils;
import mx.jalriro.travelguidebase.app.util.DisplayUtils;
import mx.jalriro.travelguidebase.app.util.ErrorHandlerUtils;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.ViewUtils;
import mx.jalriro.travelguidebase.map.MapPlaceRenderer;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Clase que contiene la limpia implementacion de un mapa google
 */
public class GoogleMapFragment extends SupportMapFragment
        implements ClusterManager.OnClusterItemInfoWindowClickListener<Place>, GoogleMap.InfoWindowAdapter {

    private static final int MAP_ZOOM = 13;
    private static final int MAP_AREA = 2000;

    private ClusterManager<Place> mClusterMan;
    private Place[] mMapPlaces;
    private Location mLastKnownLocation;
    private HashMap<Long, Place> mPlacesMap;
    private TileOverlay tileOverlay;
    private Place selectedPlace;
    private boolean areMarkersCalled = false;

    /**
     * Construye un nuevo fragmento
     */
    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    /**
     * Retorna true si el cluster manager aun no está listo
     */
    public boolean isClusterManagerNull() {
        return mClusterMan == null;
    }

    /**
     * Coloca todos los lugares en el fragment
     */
    public void setPlaces(final Place[] places, final Location lastKnownLocation) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mLastKnownLocation = lastKnownLocation;

                //Verificar si ya se recibió esta lista, si ya fue así no agregar los marcadores
                if (mPlacesMap != null) {
                    // Rebuilding is skipped only when the new array has the same size and every
                    // place is already in the current map, compared with Place.equals. Reordering
                    // the same places counts as unchanged.
                    areMarkersCalled = (mPlacesMap.size() == places.length) && mPlacesMap.values().containsAll(Arrays.asList(places));
                }
                // Stored before the task starts because setUpMapMarkers reads mMapPlaces when the
                // task finishes, so the latest list is the one drawn.
                mMapPlaces = places;
                if (!areMarkersCalled) {
                    clearMap(googleMap);

                    // The placeholder and error bitmaps are built off the UI thread. Markers are
                    // added later, in setUpMapMarkers from onPostExecute.
                    AsyncTaskUtils.executeAsyncTask(
                            new DefaultMarkerCreationTask(getActivity(), places,
                                    R.drawable.ic_icon_app_001,
                                    R.drawable.ic_icon_app_002),
                            new Void[]{});

                    // Set as soon as the task is queued, before any marker is on the map.
                    areMarkersCalled = true;
                }
            }
        });
    }

    /**
     * Configura el mapa
     */
    public void setUpMap(final GoogleMap mapa) {
        mapa.setMyLocationEnabled(true);
        mapa.getUiSettings().setZoomControlsEnabled(true);
        mapa.getUiSettings().setRotateGesturesEnabled(false);

        // setUpMap must run before markers can be drawn. Until then mClusterMan is null, clearMap
        // does nothing and setUpMapMarkers adds no items.
        mClusterMan = new ClusterManager<>(getActivity(), mapa);
        mapa.setInfoWindowAdapter(this);
        // The cluster manager needs the camera, marker and info window events so it can recluster
        // on zoom and pass item clicks to onClusterItemInfoWindowClick.
        mapa.setOnCameraChangeListener(mClusterMan);
        mapa.setOnMarkerClickListener(mClusterMan);
        mapa.setOnInfoWindowClickListener(mClusterMan);
        mClusterMan.setOnClusterItemInfoWindowClickListener(this);

        // Margin so map won't appear behind toolbar and sliding handler
        int paddingActionBarHeight = ViewUtils.getActionBarHeight((AppCompatActivity) getActivity());
        int paddingBottom = (int) getResources().getDimension(R.dimen.sliding_up_handler_height);

        // The padding keeps the map controls and camera centre clear of the toolbar and the bottom
        // sliding handle.
        mapa.setPadding(0, paddingActionBarHeight, 0, paddingBottom);

    }

    /**
     * Mueve la camera a dicha longitud y latitud radicada con un zoom especifico
     *
     * @param latitude latitud del centro de camara
     * @param longitude longitud del centro de camara
     * @param zoom zoom
     */
    public void moveCamera(double latitude, double longitude, final int zoom){
        final LatLng camPosition = new LatLng(latitude, longitude);
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(camPosition, zoom));
            }
        });
    }

    /**
     * Limpia un mapa y sus marcadores
     */
    public void clearMap(GoogleMap googleMap) {
        if (googleMap != null && mClusterMan != null) {
            // Items are dropped from the cluster manager and the drawn markers are cleared from
            // the fragment's map, so no stale marker survives.
            mClusterMan.clearItems();
            getMap().clear();
        }
    }


    /**
     * Obtiene el id de un lugar en mMapPlaces
     *
     * @param placeId id del lugar a buscar en la lista mMapPlaces
     * @return lugar correspondiente al id o null si no se encotnro el id
     */
    private Place getPlaceById(long placeId) {
        if (mMapPlaces == null) {
            return null;
        }
        // The matched Place is changed in place: its category name and colour come from its first
        // category. The colour gets a "#" prefix for Color.parseColor, so "FF0000" becomes
        // "#FF0000".
        for (Place place : mMapPlaces) {
            if (place.getId() == placeId) {
                //Filling category
                if (place.getCategories() != null) {
                    if (place.getCategories().length > 0) {
                        place.setCategoryName(place.getCategories()[0].getTitle());
                        place.setColor("#" + place.getCategories()[0].getColor());
                    }
                }
                return place;
            }
        }
        return null;
    }

    /**
     * Obtiene el ID de la primera categoría de un lugar dado, o -1 si no hay
     */

    private long getIdForCategory(Place lugar) {
        // A null place or one with no categories gives -1.
        if (lugar == null) {
            return - 1;
        }
        if (lugar.getCategories() == null || lugar.getCategories().length == 0) {
            return -1;
        }
        return lugar.getCategories()[0].getId();
    }

    @Override
    public void onClusterItemInfoWindowClick(Place place) {
        // A null item falls back to the place whose info window was built last.
        if(place == null){
            place = getBackupPlace();
        }
        if(place != null) {
            //externall info, with category name, must be used
            Place lugar = getPlaceById(place.getId());

            AnalyticsSingleton.getInstance(getActivity()).sendEvent(
                    AnalyticsConstants.Event.NEARBY_MAP_EVENT,
                    AnalyticsConstants.Action.ACTION_SELECT_PLACE,
                    place.getName(), place.getId());
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra(DetailsActivity.EXTRA_PLACE_ID, place.getId());
            intent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, lugar != null ? lugar.getCategoryName() : place.getCategoryName());
            intent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, lugar != null ? lugar.getColor() : place.getColor());
            intent.putExtra(DetailsActivity.EXTRA_CATEGORY_ID, getIdForCategory(lugar));
            startActivity(intent);
        } else {
            Log.e("GoogleMapFragment", "Error al obtener un lugar desde el mapa(place == null).");
            Toast.makeText(getContext(), getString(R.string.error_try_again_with_internet), Toast.LENGTH_SHORT).show();
            ErrorHandlerUtils.restartApp();
        }
    }



    private Place getBackupPlace() {
        Log.e("GoogleMapFragment", "getBackupPlace(): Se tuvo que obtener lugar desde el ultimo clic");
        return selectedPlace;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * verifica si se ha seleccionado un lugar
     *
     * @return true si hay un place, false en otro caso
     */
    public boolean hasLastPlace(){
        return selectedPlace != null;
    }

    /**
     * Mueve la camara al último lugar seleccionado
     */
    public void moveToLastPlace(){
        if(selectedPlace != null){
            // Uses a fixed zoom of 10.
            moveCamera(selectedPlace.getLatitude(), selectedPlace.getLongitude(),
                    10);
        }

    }

    @Override
    @SuppressLint("InflateParams")
    public View getInfoWindow(Marker marker) {
        // A marker without a snippet gets the default info window. Otherwise the snippet must hold
        // the place id as a decimal number, or parseLong throws.
        if (TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }

        // Remembered so that a later info window click with a null item can fall back to this
        // place.
        selectedPlace =mPlacesMap.get(Long.parseLong(marker.getSnippet()));

        // Colocar el color de fondo al triangulo que apunta a marker y al info window
        int infoWindowColor;
        try {
            // A null colour or one Color.parseColor cannot read falls back to colorPrimary.
            infoWindowColor = Color.parseColor(selectedPlace.getColor());
        } catch (IllegalArgumentException | NullPointerException e) {
            infoWindowColor = getResources().getColor(R.color.colorPrimary);
        }

        View infoWindowLayout = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_info_window, null, false);

        TextView txtInfoWindowName =
                infoWindowLayout.findViewById(R.id.txt_info_window_name);
        TextView txtInfoWindowWalkingTime =
                infoWindowLayout.findViewById(R.id.txt_info_window_walking_time);
        TextView txtInfoWindowDrivingTime =
                infoWindowLayout.findViewById(R.id.txt_info_window_driving_time);

        ImageView imgMap = infoWindowLayout.findViewById(R.id.img_info_windows_walking_time);
        View infoWindowTriangleColor = infoWindowLayout.findViewById(R.id.view_info_window_triangle);

        // The triangle's background must be a LayerDrawable whose shape_triangle layer is a
        // RotateDrawable, or the casts throw.
        RotateDrawable shapeTriangle = (RotateDrawable)((LayerDrawable) infoWindowTriangleColor.getBackground())
                .findDrawableByLayerId(R.id.shape_triangle);
        // SRC_IN keeps the triangle's shape and alpha but replaces its colour.
        shapeTriangle.setColorFilter(infoWindowColor, PorterDuff.Mode.SRC_IN);

        View infoWindowColorContent = infoWindowLayout
                .findViewById(R.id.view_info_window_content);
        infoWindowColorContent.setBackgroundColor(infoWindowColor);

        // Colocar nombre del marker
        txtInfoWindowName.setText(marker.getTitle());

        //Tiempo que tardará en llegar a pie
        if (getTimeToPlaceWalking(marker).equals("-")) {
            txtInfoWindowWalkingTime.setVisibility(View.INVISIBLE);
            imgMap.setVisibility(View.INVISIBLE);
        } else {
            txtInfoWindowWalkingTime.setText(getTimeToPlaceWalking(marker));
        }

        //Distancia si no se puede llegar a pie
        txtInfoWindowDrivingTime.setText(getDistanceToPlace(marker));
        return infoWindowLayout;
    }

    /**
     * Obtiene el tiempo que tardarás en llegar al lugar a pie.
     *
     * @return tiempo
     */
    private String getTimeToPlaceWalking(Marker marker) {
        LatLng realMarkerPosition = marker.getPosition();



        // Needs mLastKnownLocation, which setPlaces sets. A null location throws here.
        return LocationUtils.parseWalkingMinutes(
                LocationUtils.timeToPlaceWalking(mLastKnownLocation.getLatitude(),
                        mLastKnownLocation.getLongitude(),
                        realMarkerPosition.latitude,
                        realMarkerPosition.longitude), getActivity());
    }



    /**
     * Obtiene la distancia al punto marcado
     * @param marker el punto marcado en el mapa
     * @return la distancia en el formato (km, m, digitos)
     * */
    private String getDistanceToPlace(Marker marker) {
        // Needs mLastKnownLocation, as for the walking time.
        LatLng realMarkerPosition = marker.getPosition();
        double distance = LocationUtils.distanceToPlace(mLastKnownLocation.getLatitude(),
                mLastKnownLocation.getLongitude(),
                realMarkerPosition.latitude,
                realMarkerPosition.longitude);


        Log.d("distancia_recorrida", LocationUtils.parseDistance(distance));

        return LocationUtils.parseDistance(distance);
        }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves getInfoWindow's result, or the default window, in charge.
        return null;
    }

    /**
     * Configura los marcadores del mapa
     *
     * @param bitmaps cero: Placeholder, uno: Error
     */
    private void setUpMapMarkers(final Bitmap[] bitmaps) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // mClusterMan is still null if setUpMap has not run for this map, so nothing is
                // drawn and the next setPlaces draws the markers again.
                if(mClusterMan == null) {
                    areMarkersCalled = false;
                    Log.e("GoogleMapFrag", "setUpMarkers() mClusterMan == null");
                    Log.d("GoogleMapFrag", "Si pasa en OnResume, haga un mapFragment.getMapAsync(this); en el fragmento padre");
                }
                else {
                    try {
                        // Index 0 is the placeholder bitmap and index 1 the error bitmap, as built
                        // in doInBackground.
                        mClusterMan.setRenderer(new MapPlaceRenderer(getActivity(), googleMap,
                                mClusterMan, bitmaps[0], bitmaps[1]));
                        clearMap(googleMap);

                        // Colocar todos los markers
                        if (mMapPlaces != null) {
                            // Rebuilt on every draw and keyed by place id. Places sharing an id
                            // keep only the last one, while each is still added to the cluster
                            // manager.
                            mPlacesMap = new HashMap<Long, Place>();
                            for (Place lugar : mMapPlaces) {
                                mClusterMan.addItem(lugar);
                                mPlacesMap.put(lugar.getId(), lugar);
                            }
                            // Actualizar mapa
                            mClusterMan.cluster();
                        }
                    }catch (Exception e){
                        Log.e("GoogleMapFrag", "setUpMarkers() Exception");
                        ErrorHandlerUtils.restartApp();
                    }
                }
            }
        });
    }

    /**
     * Carga los marcadores de forma asíncrona para no ocasionar problemas de "jank".
     */
    public class DefaultMarkerCreationTask extends AsyncTask<Void, Void, Bitmap[]> {

        private final int mPlaceholderResource;
        private final int mErrorResource;
        private final LayoutInflater mInflater;
        private final int MARKER_BORDER_COLOR;
        private final int MARKER_DIMENSION;

        public DefaultMarkerCreationTask(Context context, Place[] lugares,
                                         int placeholderResource,
                                         int errorResource) {
            mInflater = LayoutInflater.from(context);
            MARKER_BORDER_COLOR = context.getResources().getColor(R.color.colorPrimary);
            mPlaceholderResource = placeholderResource;
            mErrorResource = errorResource;

            // Markers are 48dp squares converted to pixels.
            MARKER_DIMENSION = DisplayUtils.dpToPx(48);
        }

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            Bitmap[] bitmaps = new Bitmap[2];
            bitmaps[0] = getMarkerBitmap(mPlaceholderResource);
            bitmaps[1] = getMarkerBitmap(mErrorResource);
            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            //bitmaps cero: default bitmap, uno: error bitmap
            setUpMapMarkers(bitmaps);
        }

        //Crear un bitmap de un layout inflado
        private Bitmap getMarkerBitmap(int resource) {
            // Inflated without a parent, so the size is set by hand before copyView turns the view
            // into a bitmap.
            CircleImageView imgMapMarker = (CircleImageView) mInflater.inflate(R.layout.item_place, null);
            imgMapMarker.setLayoutParams(new ViewGroup.LayoutParams(MARKER_DIMENSION, MARKER_DIMENSION));
            imgMapMarker.setImageResource(resource);
            imgMapMarker.setBorderColor(MARKER_BORDER_COLOR);
            return ViewUtils.copyView(imgMapMarker);
        }
    }
}
