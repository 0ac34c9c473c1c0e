/*
 * Adapts an array of places to list rows, reusing row views and refilling every field on each
 * getView call. setPlaces swaps the array and notifies the list. Each row's directions button
 * carries its place's latitude and longitude as Double view tags for the shared click listener to
 * read.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Rows of places with their walking time and distance. The image border takes the given colour,
 * or the place's own colour when none is given. Each directions button holds its place's
 * coordinates in its tags and reports clicks to the given listener.
 */
public class PlacesAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final String mColor;
    private final View.OnClickListener mDirectionsListener;
    /**
     * Null until setPlaces is called; getCount reports zero rows then.
     */
    private Place[] mPlaces;

    public PlacesAdapter(Context context, String color, View.OnClickListener directionsListener) {
        mInflater = LayoutInflater.from(context);
        mColor = color;
        mDirectionsListener = directionsListener;
    }

    public void setPlaces(Place[] places) {
        mPlaces = places;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlaces == null ? 0 : mPlaces.length;
    }

    @Override
    public Object getItem(int position) {
        return mPlaces[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; places are not identified by their own id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old content, so every field below is set again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_place, parent, false);
        }
        Place place = (Place) getItem(position);

        ((TextView) convertView.findViewById(R.id.txt_place_title)).setText(place.getName());
        ((TextView) convertView.findViewById(R.id.txt_walking_time)).setText(place.getTimeToPlaceWalking());
        ((TextView) convertView.findViewById(R.id.txt_distance_to_place)).setText(place.getDistanceToPlace());
        // Example: with mColor "#FF5722" every border takes that colour; with mColor null, a place
        // colour of "#2196F3" is used; with both null, the border is left as it is.
        String color = mColor != null ? mColor : place.getColor();
        if (color != null) {
            ((CircleImageView) convertView.findViewById(R.id.mgv_place)).setBorderColor(Color.parseColor(color));
        }

        ImageButton directions = convertView.findViewById(R.id.bttn_directions);
        // Boxed as Double because the click listener in PlacesListActivity casts the tags back to
        // Double.
        directions.setTag(R.id.tag_latitude, Double.valueOf(place.getLatitude()));
        directions.setTag(R.id.tag_longitude, Double.valueOf(place.getLongitude()));
        directions.setOnClickListener(mDirectionsListener);

        return convertView;
    }
}
