package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.fragment.SubCategoriesFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

/**
 * Lists the subcategories of one category and opens PlacesListActivity when one is tapped. The
 * category id, name and color string are kept across recreation through the saved state.
 */
public class SubCategoriesListActivity extends AppCompatActivity
        implements SubCategoriesFragment.Callback {

    private static final String FRAG_TAG_SUBCATEGORIES_LIST = "frag_tag_subcategories_fragment";
    public static final String EXTRA_CATEGORY_ID = TravelGuidePackage.buildExtraKey("category_id");
    public static final String EXTRA_CATEGORY_COLOR =
            TravelGuidePackage.buildExtraKey("category_color");
    public static final String EXTRA_CATEGORY_NAME =
            TravelGuidePackage.buildExtraKey("category_name");

    private static final String STATE_CATEGORY_ID = "STATE_CATEGORY_ID";
    public static final String STATE_CATEGORY_NAME = "STATE_CATEGORY_NAME";
    public static final String STATE_CATEGORY_COLOR = "STATE_CATEGORY_COLOR";

    private long mCategoryId;
    /**
     * Unlike in PromotionsListActivity, the color is kept as the raw string and is parsed each
     * time onCreate sets the action bar.
     */
    private String mCategoryColor;
    private String mCategoryName;
    private SubCategoriesFragment mSubCategoriesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // Only the first creation reads the intent, so after recreation the values come from
            // the saved state.
            mCategoryId = getCategoryIdFromIntent();
            mCategoryColor = getColorFromIntent();
            mCategoryName = getCategoryNameFromIntent();


            // The fragment receives the color as the original string, not as a parsed int.
            mSubCategoriesFragment = SubCategoriesFragment.newInstance(mCategoryId, mCategoryColor);

            // The fragment is added only on first creation. On recreation it is restored by the
            // fragment manager and found again by its tag.
            getSupportFragmentManager().beginTransaction()
                    .add(getRootLayoutId(), mSubCategoriesFragment, FRAG_TAG_SUBCATEGORIES_LIST)
                    .commit();
        } else {
            // These keys must match those written in onSaveInstanceState, and the color is read
            // back as a string.
            mCategoryId = savedInstanceState.getLong(STATE_CATEGORY_ID);
            mCategoryName = savedInstanceState.getString(STATE_CATEGORY_NAME);
            mCategoryColor = savedInstanceState.getString(STATE_CATEGORY_COLOR);
            // On older platforms the restored fragment needs its container as the content view.
            getRootLayoutId();
            mSubCategoriesFragment =
                    (SubCategoriesFragment) getSupportFragmentManager()
                            .findFragmentByTag(FRAG_TAG_SUBCATEGORIES_LIST);
        }

        // Use the name of the category as the screen title
        setTitle(getCategoryNameFromIntent());

       // Set the background color of the action bar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(mCategoryColor)));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Report the screen view with the category dimension.
        AnalyticsSingleton analyticsSingleton =
                AnalyticsSingleton.getInstance(getApplicationContext());

        // The restored name and id are used here, so the analytics dimension matches the category
        // shown.
        String dimensionValue =
                analyticsSingleton
                        .getDimensionValue(mCategoryName, Long.toString(mCategoryId));

        analyticsSingleton
                .sendScreenViewWithDimension(
                        AnalyticsConstants.Screen.ATTRACTIONS_SUBCATEGORIES_IN_CATEGORY,
                        AnalyticsConstants.Dimension.CATEGORY_DIMENSION, dimensionValue);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the id of the view that we will use as a container for the fragments hosted by this
     * Activity. In versions prior to HONEYCOMB a new layout is created and set as content view
     * to act as this container.
     *
     * @return The identifier of the view to be used as container.
     */
    private int getRootLayoutId() {
        if (BuildVersionUtils.isHoneycombOrAbove()) {
            return android.R.id.content;
        }

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setId(R.id.content);
        setContentView(rootLayout);

        return R.id.content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_CATEGORY_ID, mCategoryId);
        outState.putString(STATE_CATEGORY_NAME, mCategoryName);
        outState.putString(STATE_CATEGORY_COLOR, mCategoryColor);
    }

    /**
     * This method allows us to parse the id of the category which will be looked up in order to
     * find the list of sub categories in this category.
     *
     * @return The id of the category we are looking up, or -1 if none was given.
     */
    private long getCategoryIdFromIntent() {
        // A missing extra yields -1 here, whereas PromotionsListActivity defaults to 0.
        return getIntent().getLongExtra(EXTRA_CATEGORY_ID, -1);
    }

    /**
     * This method allows us to parse the color of the category, used to tint elements
     * on the view.
     *
     * @return the color of the category expressed as String i.e. #fee34d
     */
    private String getColorFromIntent() {
        return getIntent().getStringExtra(EXTRA_CATEGORY_COLOR);
    }

    /**
     * This method allows us to parse the name of the category which will be used as the
     * screen title to be shown over the action bar.
     *
     * @return The name of the category we are looking up.
     */
    private String getCategoryNameFromIntent() {
        return getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
    }

    @Override
    public void onSubCategoryClick(String categoryName, long categoryId) {
        // PlacesListActivity is opened with this screen's own category id, name and color string,
        // starting with the tapped subcategory selected.
        Intent intent = new Intent(this, PlacesListActivity.class);
        intent.putExtra(PlacesListActivity.EXTRA_CATEGORY_ID, mCategoryId);
        intent.putExtra(PlacesListActivity.EXTRA_CATEGORY_NAME, mCategoryName);
        intent.putExtra(PlacesListActivity.EXTRA_CATEGORY_COLOR, mCategoryColor);
        intent.putExtra(PlacesListActivity.EXTRA_SUBCATEGORY_ID, categoryId);
        startActivity(intent);
    }

}
