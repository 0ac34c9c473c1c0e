/*
 * Pages through a set of images with a swipeable pager and a circle indicator, one
 * TouchImageFragment per page. The image paths, the database flag and whether the action bar shows
 * come from the intent on a fresh start and from saved state after a re-creation. The starting
 * page is taken only from the intent, while title and bar color are read from the intent every
 * time. The adapter reads the activity's database flag whenever it builds a page, so that flag
 * must be set before the adapter is attached.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.viewpagerindicator.CirclePageIndicator;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.TouchImageFragment;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.app.widget.HackyViewPager;

public class ImagePagerActivity extends AppCompatActivity {

	/**
	 * -1 means no start page was requested, so setCurrentItem is skipped.
	 */
	private static final int DEFAULT_POSITION = -1;

	private static final int DEFAULT_BAR_COLOR = -1;

	private static final String IMAGES_ARRAY = "images_array";

	private static final String IS_FROM_DB = "is_from_db";

	private static final String IS_ACTION_BAR_SHOWN = "is_action_bar_shown";

	/**
	 * Public extra keys that callers put on the launching intent.
	 */
	public static final String EXTRA_IMAGES_ARRAY
					= TravelGuidePackage.buildExtraKey("EXTRA_IMAGES_ARRAY");

	public static final String EXTRA_INITIAL_IMAGE_POSITION
					= TravelGuidePackage.buildExtraKey("EXTRA_INITIAL_IMAGE_POSITION");

	public static final String EXTRA_IS_FROM_DB
					= TravelGuidePackage.buildExtraKey("EXTRA_IS_FROM_DB");

	public static final String EXTRA_BAR_COLOR = TravelGuidePackage.buildExtraKey
					("BAR_COLOR");

	public static final String EXTRA_NAME = TravelGuidePackage.buildExtraKey
					("NAME");

	public static final String EXTRA_SHOW_ACTION_BAR
					= TravelGuidePackage.buildExtraKey("SHOW_ACTION_BAR");

	private HackyViewPager mPager;

	private String[] mImagesPath;

	private boolean mIsFromDatabase;

	private PlaceImagesFragmentAdapter mAdapter;

	/**
	 * Defaults to shown, and both the intent and saved state can turn it off.
	 */
	private boolean mIsActionBarShown = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();



		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getBarColorFromIntent()));

		setTitle(getNameFromIntent());

		setContentView(R.layout.activity_pager);

		mPager = findViewById(R.id.pager_images);

		int initialPosition = DEFAULT_POSITION;

		if (savedInstanceState == null) {

			// Fresh start: every value, including the start page, comes from the intent.
			mImagesPath = getImagesPathsFromIntent();
			mIsFromDatabase = getIsFromDb();
			initialPosition = getInitialPositionFromIntent();
			mIsActionBarShown = getIsActionBarShown();

		} else {

			// After a re-creation the start position stays -1, so the pager is not reset to the
			// intent's position below.
			mImagesPath = savedInstanceState.getStringArray(IMAGES_ARRAY);
			mIsFromDatabase = savedInstanceState.getBoolean(IS_FROM_DB);
			mIsActionBarShown = savedInstanceState.getBoolean(IS_ACTION_BAR_SHOWN);

		}

		// The adapter holds the same array reference as mImagesPath, and its length fixes the page
		// count.
		mAdapter = new PlaceImagesFragmentAdapter(mImagesPath);
		mPager.setAdapter(mAdapter);

		CirclePageIndicator indicator = findViewById(R.id.pager_images_indicator);
		// The indicator follows the pager's pages. Snap makes it jump to a page instead of
		// tracking the swipe offset.
		indicator.setViewPager(mPager);
		indicator.setSnap(true);

		// The bar is styled above and then hidden here if the flag is false.
		if ( !mIsActionBarShown ) {

			actionBar.hide();
		}

		if (initialPosition != DEFAULT_POSITION) {

			mPager.setCurrentItem(initialPosition);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {

		int menuItemId = pMenuItem.getItemId();

		if (menuItemId == android.R.id.home) {

			finish();

		}

		// Every menu item is reported as handled, but only home acts, by finishing.
		return true;
	}

	@Override
	public void onSaveInstanceState(final Bundle pOutState) {

		super.onSaveInstanceState(pOutState);

		// The start position is not saved, so only the paths and flags survive a re-creation.
		pOutState.putStringArray(IMAGES_ARRAY, mImagesPath);
		pOutState.putBoolean(IS_FROM_DB, mIsFromDatabase);
		pOutState.putBoolean(IS_ACTION_BAR_SHOWN, mIsActionBarShown);

	}

	/**
	 * FragmentStatePagerAdapter creates fragments on demand and may drop distant ones, so getItem
	 * must be able to rebuild a page from its position alone.
	 */
	public class PlaceImagesFragmentAdapter
			extends FragmentStatePagerAdapter {

		private final String[] mImagePaths;

		public PlaceImagesFragmentAdapter(String[] pImagePaths) {

			super(getSupportFragmentManager());
			mImagePaths = pImagePaths;
		}

		@Override
		public Fragment getItem(int pPosition) {

			// Reads mIsFromDatabase from the outer activity at call time, not when the adapter is
			// constructed.
			return TouchImageFragment.newInstance(mImagePaths[pPosition], mIsFromDatabase);
		}

		@Override
		public int getCount() {

			return mImagePaths.length;
		}
	}

	private String[] getImagesPathsFromIntent() {

		return getIntent().getStringArrayExtra(EXTRA_IMAGES_ARRAY);
	}

	private int getInitialPositionFromIntent() {

		return getIntent().getIntExtra(EXTRA_INITIAL_IMAGE_POSITION, DEFAULT_POSITION);
	}

	private boolean getIsFromDb() {

		return getIntent().getBooleanExtra(EXTRA_IS_FROM_DB, false);

	}

	private boolean getIsActionBarShown() {

		// Defaults to true, so the action bar shows unless a caller passes false.
		return getIntent().getBooleanExtra(EXTRA_SHOW_ACTION_BAR, true);

	}

	private int getBarColorFromIntent() {

		return getIntent().getIntExtra(EXTRA_BAR_COLOR, DEFAULT_BAR_COLOR);
	}

	private String getNameFromIntent() {


		return getIntent().getStringExtra(EXTRA_NAME);
	}

}
