package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.SearchResultsFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Shows search results for one query inside SearchResultsFragment, and opens DetailsActivity for a
 * tapped result. The query is kept across recreation through the saved state.
 */
public class SearchActivity extends AppCompatActivity implements SearchResultsFragment.Callback {

    public static final String FRAG_TAG_RESULTS_LIST = "RESULTS_LIST";
    public static final String EXTRA_QUERY = TravelGuidePackage.buildExtraKey("QUERY");
    private static final String STATE_QUERY = "STATE_QUERY";
    private String mQuery;
    private SearchResultsFragment mSearchResultFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.returnToLoading(this);

        final ActionBar actionBar = getSupportActionBar();

        // Show the Up button in the action bar.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        /**
         * If there's no saveInstanceState is because this is the first time we create this Activity,
         * in the other hand, if the we can rescue the state means that configurations changed, so we get
         * the previous state.
         */
        if (savedInstanceState == null) {
            // Only the first creation reads the intent. After recreation the query comes from the
            // saved state instead.
            mQuery = getQueryFromIntent();

            mSearchResultFragment = SearchResultsFragment.newInstance(mQuery);

            // The fragment is added only here, so on recreation the fragment manager restores it
            // into the same container.
            getSupportFragmentManager().beginTransaction()
                    .add(getRootLayoutId(), mSearchResultFragment, FRAG_TAG_RESULTS_LIST)
                    .commit();
        } else {
            // Only the query is restored here; the field for the fragment is not reassigned.
            mQuery = savedInstanceState.getString(STATE_QUERY);
        }

        // Show the searched query under the title
        actionBar.setTitle(getString(R.string.showing_results_for));
        actionBar.setSubtitle(mQuery);
    }

    @Override
    public void onResume() {
        super.onResume();

        LanguageHelper.returnToLoading(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_QUERY, mQuery);
    }

    /**
     * Returns the id of the view that we will use as a container for the fragments hosted by this
     * Activity. In versions prior to HONEYCOMB a new layout is created and set as content view
     * to act as this container.
     *
     * @return The identifier of the view to be used as container.
     */
    private int getRootLayoutId() {
        // From Honeycomb on, the window's content view hosts the fragment directly.
        if (BuildVersionUtils.isHoneycombOrAbove()) {
            return android.R.id.content;
        }

        // Before Honeycomb, a full-size FrameLayout with id R.id.content becomes the whole content
        // view, replacing anything set earlier, and the fragment goes into it.
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setId(R.id.content);
        setContentView(rootLayout);

        return R.id.content;
    }

    /**
     * This method returns the query to search for, taken either from a search action or
     * from this Activity's own extra.
     *
     * @return The query to be searched.
     */
    private String getQueryFromIntent() {
        final String action = getIntent().getAction();

        // Intents with this search action carry their text in the "query" extra. All other intents
        // use EXTRA_QUERY. TextUtils.isEmpty guards against a null action before equals is called.
        if (!TextUtils.isEmpty(action) && action.equals("com.google.android.gms.actions.SEARCH_ACTION")) {
            return getIntent().getStringExtra("query");
        } else {
            return getIntent().getStringExtra(EXTRA_QUERY);
        }
    }

    @Override
    public void onResultClicked(Place selectedPlace) {
        // The details screen is opened with the result's place id, color and category name, all
        // taken from the tapped Place.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra(DetailsActivity.EXTRA_PLACE_ID, selectedPlace.getId());
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, selectedPlace.getColor());
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, selectedPlace.getCategoryName());
        startActivity(intent);
    }
}
