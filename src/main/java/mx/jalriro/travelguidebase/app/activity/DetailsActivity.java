/*
 * Opens the details screen for one place: it reads the place id and optional category fields from
 * the launching intent, builds a DetailsFragment from them and puts it into the root container
 * under a fixed tag. When the activity is re-created, it looks up the tagged fragment instead of
 * building a new one. The back key removes that fragment before the activity finishes.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.DetailsFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.ErrorHandlerUtils;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

public class DetailsActivity extends AppCompatActivity {

	/**
	 * Tag under which the fragment is added, so the restore branch can find it again.
	 */
	private static final String FRAG_TAG_DETAILS = "frag_tag_details";
	/**
	 * Sentinel default for the long extras, so a real place or category id must differ from -1.
	 */
	private static final int NOT_SET = -1;

	public static final String EXTRA_PLACE_ID = TravelGuidePackage.buildExtraKey
			("place_id");

	public static final String EXTRA_CATEGORY_COLOR = TravelGuidePackage.buildExtraKey
			("category_color");

	public static final String EXTRA_CATEGORY_NAME = TravelGuidePackage.buildExtraKey
			("category_name");

    public static final String EXTRA_CATEGORY_ID = TravelGuidePackage.buildExtraKey("category_id");


	private DetailsFragment mDetailsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {

			// The category variant needs both a non-empty name and a set category id, though the
			// color may still be null. Otherwise only the place id is passed.
			if (!TextUtils.isEmpty(getExtraCategoryName()) && getExtraCategoryId()!=NOT_SET) {
				mDetailsFragment = DetailsFragment.newInstance(getExtraPlaceId(),
						getExtraCategoryName(), getExtraCategoryColor(), getExtraCategoryId());
			} else {
				mDetailsFragment = DetailsFragment.newInstance(getExtraPlaceId());
			}

			// replace rather than add, so the container holds just this one fragment.
			getSupportFragmentManager().beginTransaction()
					.replace(getRootLayoutId(), mDetailsFragment, FRAG_TAG_DETAILS)
					.commit();

		} else {

			// The fragment manager restores the fragment by itself, so look it up by tag instead
			// of adding a second one. On older platforms the container it goes back into is set
			// as the content view first.
			getRootLayoutId();
			mDetailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentByTag
					(FRAG_TAG_DETAILS);
		}

	}

	@Override
	public void onResume() {


		// Registers this activity with ErrorHandlerUtils on every resume, before the superclass
		// call.
		ErrorHandlerUtils.setContext(this);
		super.onResume();
	}

	private long getExtraPlaceId() {

		// Throws when the extra is absent, so every caller must supply a place id. For example, an
		// intent carrying only a category name fails here.
		long placeId = getIntent().getLongExtra(EXTRA_PLACE_ID, NOT_SET);

		if (placeId == NOT_SET) {

			throw new IllegalStateException("You need to pass a place id, to the details activity");
		}

		return placeId;
	}

	private String getExtraCategoryColor() {

		return getIntent().getStringExtra(EXTRA_CATEGORY_COLOR);
	}

	private String getExtraCategoryName() {

		return getIntent().getStringExtra(EXTRA_CATEGORY_NAME);
	}

	private long getExtraCategoryId() {

		return getIntent().getLongExtra(EXTRA_CATEGORY_ID, NOT_SET);
    }

	private int getRootLayoutId() {

		// On Honeycomb and above, the platform content view is the container. Below it, a
		// full-size FrameLayout with the app's own content id is built and set as the content
		// view. That side effect is why this call must come before the fragment transaction and
		// before the lookup on restore.
		if (BuildVersionUtils.isHoneycombOrAbove()) {

			return android.R.id.content;

		}

		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		frameLayout.setId(R.id.content);

		setContentView(frameLayout);
		return R.id.content;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The up button closes the screen directly instead of navigating to a parent activity.
		if (id == android.R.id.home) {

			super.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Removes the details fragment first, then runs the default back handling and finishes the
		// activity explicitly.
		getSupportFragmentManager().beginTransaction().remove(mDetailsFragment).commit();
		super.onBackPressed();
		super.finish();

	}

}
