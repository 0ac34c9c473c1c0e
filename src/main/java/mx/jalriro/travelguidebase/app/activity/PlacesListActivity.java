/*
 * Shows the places of one category, filtered by the subcategory tags the user picks. onCreate
 * reads the category extras, colours the action bar and tag grids, and starts only the subcategory
 * loader. When that loader delivers, the tags are split into selected and suggested, and the
 * places loader starts. Each later tag move comes through deleteTagSuggest or deleteTagSelect,
 * which edit the shared lists and restart the places loader, whose onCreateLoader reads the
 * current selection.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.PlacesAdapter;
import mx.jalriro.travelguidebase.app.adapter.SelectedTagsAdapter;
import mx.jalriro.travelguidebase.app.adapter.SuggestTagsAdapter;
import mx.jalriro.travelguidebase.app.fragment.dialog.DirectionModeDialogFragment;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.loader.PlacesLoader;
import mx.jalriro.travelguidebase.loader.SubCategoriesBundle;
import mx.jalriro.travelguidebase.loader.SubCategoriesLoader;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * The places of one category. The category's subcategories are offered as tags: selecting one
 * narrows the list to the places that carry it, removing it widens the list again. A tap opens
 * the place's details.
 */
public class PlacesListActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent keys the caller fills; the colour must be a string Color.parseColor reads, such as
     * "#FF5722", because onCreate parses it.
     */
    public static final String EXTRA_CATEGORY_ID = TravelGuidePackage.buildExtraKey("category_id");
    public static final String EXTRA_CATEGORY_NAME = TravelGuidePackage.buildExtraKey("category_name");
    public static final String EXTRA_CATEGORY_COLOR = TravelGuidePackage.buildExtraKey("category_color");
    /**
     * The subcategory the list starts selected with (optional).
     */
    public static final String EXTRA_SUBCATEGORY_ID = TravelGuidePackage.buildExtraKey("subcategory_id");

    private static final String FRAG_TAG_DIRECTIONS_DIALOG = "frag_tag_directions_dialog";
    private static final int LOADER_ID_SUBCATEGORIES = 1;
    private static final int LOADER_ID_PLACES = 2;

    /**
     * These list objects are handed to the tag adapters in onCreate and edited in place here, so
     * they are what the two grids draw.
     */
    public List<Tag> tagListSelected = new ArrayList<>();
    public List<Tag> tagListSuggest = new ArrayList<>();
    public SelectedTagsAdapter selectedTagsAdapter;
    public SuggestTagsAdapter suggestTagsAdapter;

    private long mCategoryId;
    private String mCategoryName;
    private String mCategoryColor;
    private PlacesAdapter mPlacesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCategoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, -1);
        mCategoryName = getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
        mCategoryColor = getIntent().getStringExtra(EXTRA_CATEGORY_COLOR);
        // Parsed once for the action bar and tag adapters; the string form is kept too, for
        // PlacesAdapter and the extras sent to DetailsActivity.
        int color = Color.parseColor(mCategoryColor);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        setTitle(mCategoryName);

        setContentView(R.layout.activity_places_list);

        selectedTagsAdapter = new SelectedTagsAdapter(this, tagListSelected, color, this);
        suggestTagsAdapter = new SuggestTagsAdapter(this, tagListSuggest, color, this);
        ((GridView) findViewById(R.id.grid_tags_selected)).setAdapter(selectedTagsAdapter);
        ((GridView) findViewById(R.id.grid_tags_suggest)).setAdapter(suggestTagsAdapter);

        // Passing the category colour makes every row's image border use it instead of each
        // place's own colour.
        mPlacesAdapter = new PlacesAdapter(this, mCategoryColor, this);
        ListView placesList = findViewById(R.id.list_places);
        placesList.setAdapter(mPlacesAdapter);
        // The empty view also shows before the first result, since the adapter counts zero rows
        // while it has no places.
        placesList.setEmptyView(findViewById(R.id.txt_places_empty));
        placesList.setOnItemClickListener(this);

        // The places query needs the selected tags, so mSubCategoriesCallbacks starts the places
        // loader after splitting them.
        getSupportLoaderManager().initLoader(LOADER_ID_SUBCATEGORIES, null, mSubCategoriesCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whatever activity started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by SuggestTagsAdapter once the tag was added to the selected tags.
     */
    public void deleteTagSuggest(Tag tag) {
        // The selection changed, so the places are queried again with the new set of selected
        // tags.
        tagListSuggest.remove(tag);
        suggestTagsAdapter.notifyDataSetChanged();
        loadPlaces();
    }

    /**
     * Called by SelectedTagsAdapter once the tag was given back to the suggestions.
     */
    public void deleteTagSelect(Tag tag) {
        // With no tags left selected, the places query gets an empty tag array.
        tagListSelected.remove(tag);
        selectedTagsAdapter.notifyDataSetChanged();
        loadPlaces();
    }

    private void loadPlaces() {
        // restartLoader, not initLoader: initLoader would hand back the existing loader built with
        // the old tags, while a restart calls onCreateLoader again, which reads tagListSelected as
        // it is now.
        getSupportLoaderManager().restartLoader(LOADER_ID_PLACES, null, mPlacesCallbacks);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so the click position is also the adapter index.
        Place place = (Place) mPlacesAdapter.getItem(position);

        // The category extras go along so the details screen shows the same name and colour and
        // can file a new favourite under this category id.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra(DetailsActivity.EXTRA_PLACE_ID, place.getId());
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, mCategoryName);
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, mCategoryColor);
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_ID, mCategoryId);
        startActivity(intent);
    }

    /**
     * The coordinates come from the Double tags PlacesAdapter sets on each directions button.
     */
    @Override
    public void onClick(View v) {
        // Only the directions button of each row registers this listener.
        DirectionModeDialogFragment.newInstance((Double) v.getTag(R.id.tag_latitude),
                (Double) v.getTag(R.id.tag_longitude))
                .show(getSupportFragmentManager(), FRAG_TAG_DIRECTIONS_DIALOG);
    }

    private final LoaderManager.LoaderCallbacks<SubCategoriesBundle> mSubCategoriesCallbacks =
            new LoaderManager.LoaderCallbacks<SubCategoriesBundle>() {

                @Override
                public Loader<SubCategoriesBundle> onCreateLoader(int id, Bundle args) {
                    return new SubCategoriesLoader(PlacesListActivity.this, mCategoryId);
                }

                @Override
                public void onLoadFinished(Loader<SubCategoriesBundle> loader, SubCategoriesBundle data) {
                    // The result is delivered again on every restart; the user's selection stays.
                    if (!tagListSelected.isEmpty() || !tagListSuggest.isEmpty()) return;

                    // Example: with EXTRA_SUBCATEGORY_ID 7 and subcategories 5, 7 and 9, tag 7
                    // starts selected and 5 and 9 are suggested; with the extra absent (-1) every
                    // tag is suggested. If no subcategories come back, both lists stay empty, so
                    // the guard above lets a later delivery fill them.
                    long subCategoryId = getIntent().getLongExtra(EXTRA_SUBCATEGORY_ID, -1);
                    if (data.getSubCategories() != null) {
                        for (Tag tag : data.getSubCategories()) {
                            (tag.getId() == subCategoryId ? tagListSelected : tagListSuggest).add(tag);
                        }
                    }
                    // Both grids are refreshed, then the places are loaded for the starting
                    // selection.
                    selectedTagsAdapter.notifyDataSetChanged();
                    suggestTagsAdapter.notifyDataSetChanged();
                    loadPlaces();
                }

                @Override
                public void onLoaderReset(Loader<SubCategoriesBundle> loader) {
                }
            };

    private final LoaderManager.LoaderCallbacks<PlacesLoader.PlacesBundle> mPlacesCallbacks =
            new LoaderManager.LoaderCallbacks<PlacesLoader.PlacesBundle>() {

                @Override
                public Loader<PlacesLoader.PlacesBundle> onCreateLoader(int id, Bundle args) {
                    // The last known location is used when there is one; otherwise
                    // LocationUtils.getStateLocation supplies the point.
                    Location location = LocationUtils.getLastLocation();
                    if (location == null) {
                        location = LocationUtils.getStateLocation(PlacesListActivity.this);
                    }

                    // The selected tag ids become an int array in list order: selected tags 5 and
                    // 9 give {5, 9}, and nothing selected gives an empty array.
                    int[] tags = new int[tagListSelected.size()];
                    for (int i = 0; i < tags.length; i++) {
                        tags[i] = (int) tagListSelected.get(i).getId();
                    }

                    return new PlacesLoader(PlacesListActivity.this, location.getLatitude(),
                            location.getLongitude(), mCategoryId, tags);
                }

                @Override
                public void onLoadFinished(Loader<PlacesLoader.PlacesBundle> loader, PlacesLoader.PlacesBundle data) {
                    // setPlaces also notifies the list, so the rows and the empty view update at
                    // once.
                    mPlacesAdapter.setPlaces(data.getPlaces());
                }

                @Override
                public void onLoaderReset(Loader<PlacesLoader.PlacesBundle> loader) {
                }
            };
}
