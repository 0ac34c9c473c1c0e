package mx.jalriro.travelguidebase.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.fragment.PromotionsListFragment;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

/**
 * Lists the promotions of one category. The category id, name and color arrive as intent extras,
 * and they are kept in the saved state so a recreated activity can rebuild its title and action
 * bar without reading the intent again.
 */
public class PromotionsListActivity extends AppCompatActivity
{
    private static final String FRAG_TAG_PROMOTIONS_LIST = "frag_tag_promotions_list";
    public static final String EXTRA_CATEGORY_ID = TravelGuidePackage.buildExtraKey("category_id");
    public static final String EXTRA_CATEGORY_NAME = TravelGuidePackage.buildExtraKey("category_name");
    public static final String EXTRA_CATEGORY_COLOR = TravelGuidePackage.buildExtraKey("category_color");

    private static final String STATE_CATEGORY_ID = "STATE_CATEGORY_ID";
    private static final String STATE_CATEGORY_NAME = "STATE_CATEGORY_NAME";
    private static final String STATE_CATEGORY_COLOR = "STATE_CATEGORY_COLOR";

    private long mCategoryId;
    private String mCategoryName;
    private int mCategoryColor;
    private PromotionsListFragment mPromotionsListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LanguageHelper.returnToLoading(this);

        // The activity's theme must supply an action bar, because the result is used without a
        // null check.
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
        if(savedInstanceState == null)
        {
            // Get the parameters bundle from the Intent
            mCategoryId = getCategoryIdFromIntent();
            mCategoryName = getCategoryNameFromIntent();
            // The color extra must be present and in a form Color.parseColor accepts, such as
            // #fee34d; a missing or malformed value makes creation throw.
            mCategoryColor = Color.parseColor(getColorFromIntent());

            // The fragment receives the color already parsed to an int, not the string from the
            // intent.
            mPromotionsListFragment = PromotionsListFragment.newInstance(mCategoryId, mCategoryColor);

            // This runs only on first creation. After recreation the fragment manager restores the
            // fragment under this tag, so adding it here again would stack a second copy.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, mPromotionsListFragment, FRAG_TAG_PROMOTIONS_LIST)
                    .commit();

        }
        else
        {
            // These keys must match the ones written in onSaveInstanceState. The color comes back
            // as the parsed int, so it is not parsed again.
            mCategoryId = savedInstanceState.getLong(STATE_CATEGORY_ID);
            mCategoryName = savedInstanceState.getString(STATE_CATEGORY_NAME);
            mCategoryColor = savedInstanceState.getInt(STATE_CATEGORY_COLOR);
            // This picks up the fragment the system restored, rather than creating a new one.
            mPromotionsListFragment =
                    (PromotionsListFragment) getSupportFragmentManager()
                            .findFragmentByTag(FRAG_TAG_PROMOTIONS_LIST);
        }

        // Use the name of the category as the screen title
        setTitle(mCategoryName);

        // Set the background color of the action bar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(mCategoryColor));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Report the screen view with the category dimension.
        AnalyticsSingleton analyticsSingleton =
                AnalyticsSingleton.getInstance(getApplicationContext());

        String dimensionValue =
                analyticsSingleton
                        .getDimensionValue(mCategoryName, Long.toString(mCategoryId));

        analyticsSingleton
                .sendScreenViewWithDimension(AnalyticsConstants.Screen.PROMOTIONS_IN_CATEGORY,
                        AnalyticsConstants.Dimension.CATEGORY_PROMOTION_DIMENSION, dimensionValue);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LanguageHelper.returnToLoading(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The color is stored as the int from Color.parseColor, which is why onCreate reads it
        // back with getInt.
        outState.putLong(STATE_CATEGORY_ID, mCategoryId);
        outState.putString(STATE_CATEGORY_NAME, mCategoryName);
        outState.putInt(STATE_CATEGORY_COLOR, mCategoryColor);
    }

    /**
     * This method allows us to parse the id of the category whose promotions will be listed.
     *
     * @return The id of the category we are looking up, or 0 if none was given.
     */
    private long getCategoryIdFromIntent()
    {
        // A missing extra yields 0, which then goes to the fragment as the category id.
        return getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0);
    }

    /**
     * This method allows us to parse the name of the category which will be used as the
     * screen title to be shown over the action bar.
     *
     * @return The name of the category we are looking up.
     */
    private String getCategoryNameFromIntent()
    {
        return getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
    }

    /**
     * This method allows us to parse the color of the category, used to tint elements
     * on the view.
     *
     * @return the color of the category expressed as String i.e. #fee34d
     */
    private String getColorFromIntent()
    {
        return getIntent().getStringExtra(EXTRA_CATEGORY_COLOR);
    }

}
