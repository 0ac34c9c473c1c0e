/*
 * Shows one image full screen in a zoomable TouchImageView, with the title and action bar color
 * taken from the launching intent. On a fresh start the path, title and source flag come from the
 * intent; after a re-creation they come from saved state. The image is requested only after the
 * view's first layout pass, because ScaleBitmap needs the view's measured size to cap the decoded
 * bitmap. Picasso then loads it either as a parsed URI or as a plain path string, with different
 * placeholders for each case.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.app.widget.TouchImageView;

/**
 * Activity that holds a touchimageview with a custom image and a place
 * name.
 */
public class ImageActivity extends AppCompatActivity {

	/**
	 * -1 is the missing-extra default here, so the bar color extra cannot be the int -1.
	 */
	private static final int DEFAULT_BAR_COLOR = -1;

	/**
	 * Saved-state keys, kept separate from the public intent extra keys below.
	 */
	private static final String IMAGE_PATH = "image_path";

	private TouchImageView mTchImage;

	private String mImagePath;

	private boolean mIsFromDB;

	private int mBarColor;

	private String mImageTitle;

	public static final String EXTRA_IS_FROM_DB = TravelGuidePackage.buildExtraKey
			("IS_FROM_DB");

	private static final String IMAGE_TITLE = "image_title";

	public static final String EXTRA_IMAGE_PATH = TravelGuidePackage.buildExtraKey
			("IMAGE_PATH");

	private static final String IS_FROM_DB = "is_from_db";

	public static final String EXTRA_IMAGE_TITLE = TravelGuidePackage.buildExtraKey
			("IMAGE_TITLE");

	private static final String BAR_COLOR = "bar_color";

	public static final String EXTRA_BAR_COLOR = TravelGuidePackage.buildExtraKey
			("BAR_COLOR");

	/**
	 * A loaded bitmap may be at most 1.75 times the view in each dimension. Larger ones are shrunk
	 * by a factor of 0.99 per pass until they fit.
	 */
	private final double MAX_SCALE_RELATIVE = 1.75;
	private final double SCALE_STEP = 0.99;

	private boolean getIsFromDBFromIntent() {

		return getIntent().getBooleanExtra(EXTRA_IS_FROM_DB, false);
	}

	private String getImagePathFromIntent() {


		String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

		// Path and title are both required, so a missing extra throws during creation.
		if (imagePath == null) {

			throw new IllegalArgumentException("You must pass fair id as the extra " +
					"ImageActivity.EXTRA_IMAGE_PATH");
		}

		return imagePath;

	}

	private String getImageTitleFromIntent() {

		String imageTitle = getIntent().getStringExtra(EXTRA_IMAGE_TITLE);

		if (imageTitle == null) {

			throw new IllegalArgumentException("You must pass fair id as the extra " +
					"ImageActivity.EXTRA_IMAGE_TITLE");
		}

		return imageTitle;

	}

	private int getBarColorFromIntent() {


		int barColor = getIntent().getIntExtra(EXTRA_BAR_COLOR, DEFAULT_BAR_COLOR);

		if (barColor == DEFAULT_BAR_COLOR) {

			throw new IllegalArgumentException("You must pass fair id as the extra " +
					"ImageActivity.EXTRA_BAR_COLOR");
		}

		return barColor;

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("EVENTO", "entra a imageActivity");
		setContentView(R.layout.activity_image);

		mTchImage = findViewById(R.id.tch_image_map);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// Read from the intent on every creation, restored or not, so the color extra must still
		// be present after a re-creation.
		actionBar.setBackgroundDrawable(new ColorDrawable(getBarColorFromIntent()));

		if (savedInstanceState == null) {

			mImageTitle = getImageTitleFromIntent();
			mImagePath = getImagePathFromIntent();
			mIsFromDB = getIsFromDBFromIntent();
		} else {

			// Restoring from the bundle skips the intent checks on path and title.
			mImagePath = savedInstanceState.getString(IMAGE_PATH);
			mImageTitle = savedInstanceState.getString(IMAGE_TITLE);
			mIsFromDB = savedInstanceState.getBoolean(IS_FROM_DB);
		}

		setTitle(mImageTitle);

		// getWidth and getHeight are zero until layout, so loading waits for the first global
		// layout.
		mTchImage.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {

						setImage();

						// As of version 16, this method is recommended
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

							// The listener removes itself so the image loads once rather than on
							// every later layout. The removal method was renamed in API 16, hence
							// the version branch.
							mTchImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						} else {

							//noinspection deprecation
							mTchImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});

		Log.d("EVENTO", "termina oncreate de imageActivity");
	}

	public ImageActivity() {
	}

	@Override
	public void onResume() {


		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {

		int menuItemId = pMenuItem.getItemId();

		// Every menu item is reported as handled, but only home does anything, by finishing.
		if (menuItemId == android.R.id.home) {

			finish();

		}

		return true;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {

		super.onSaveInstanceState(outState);

		outState.putString(IMAGE_PATH, mImagePath);
		outState.putString(IMAGE_TITLE, mImageTitle);
		outState.putBoolean(IS_FROM_DB, mIsFromDB);
		outState.putInt(BAR_COLOR, mBarColor);
	}

	private void setImage() {

		ScaleBitmap scaleBitmap = new ScaleBitmap(mTchImage.getWidth(), mTchImage.getHeight());

		// Database images arrive as URI strings and go through Uri.parse with the large
		// ImagesHelper drawables. Other paths are loaded as given, with one default drawable
		// serving as both placeholder and error image.
		if (getIsFromDBFromIntent()) {
			Log.d("Valor de Url imagen", mImagePath);
			Log.d("Valor de Titulo imagen", mImageTitle);
			Picasso.with(ImageActivity.this)
					.load(Uri.parse(mImagePath))
					.transform(scaleBitmap)
					.error(ImagesHelper.getLargeErrorImageResource())
					.placeholder(ImagesHelper.getLargeDefaultImageResource())
					.into(mTchImage, new Callback() {


						@Override
						public void onSuccess() {


						}

						@Override
						public void onError() {

							// A failed load shows the error drawable and a short toast, while
							// success needs no extra work.
							Toast.makeText(ImageActivity.this, R.string.error_fetching_image,
									Toast.LENGTH_SHORT).show();
						}
					});

		} else {
			Log.d("Valor de Url imagen", mImagePath);
			Log.d("Valor de Titulo imagen", mImageTitle);
			Picasso.with(ImageActivity.this)
					.load(mImagePath)
					.transform(scaleBitmap)
					.error(R.drawable.ic_image_default_no_dpi)
					.placeholder(R.drawable.ic_image_default_no_dpi)
					.into(mTchImage, new Callback() {


						@Override
						public void onSuccess() {


						}

						@Override
						public void onError() {

							Toast.makeText(ImageActivity.this, R.string.error_fetching_image,
									Toast.LENGTH_SHORT).show();
						}
					});

		}


	}

	/**
	 * Picasso transformation that caps the bitmap relative to the view size captured at
	 * construction.
	 */
	public class ScaleBitmap
			implements Transformation {

		private final int mViewWidth;
		private final int mViewHeight;

		public ScaleBitmap(int pViewWidth, int pViewHeight) {

			mViewWidth = pViewWidth;
			mViewHeight = pViewHeight;
		}

		@Override
		public Bitmap transform(Bitmap source) {

			int srcWidth = source.getWidth();
			int srcHeight = source.getHeight();
			int dstWidth = srcWidth;
			int dstHeight = srcHeight;

			// Example: a 1000x1000 bitmap in a 400x800 view has limits of 700 wide and 1400 high.
			// The width exceeds 700, so both sides are multiplied by 0.99 each pass until the
			// width is at most 700. A bitmap already within both limits keeps its size.
			if (dstHeight > MAX_SCALE_RELATIVE * mViewHeight || dstWidth > MAX_SCALE_RELATIVE * mViewWidth) {

				// Shrink step by step until the bitmap fits within the allowed size
				while (dstHeight > MAX_SCALE_RELATIVE * mViewHeight || dstWidth > MAX_SCALE_RELATIVE *
						mViewWidth) {

					// The compound assignment converts the double product back to int, so each
					// pass truncates toward zero.
					dstWidth *= SCALE_STEP;
					dstHeight *= SCALE_STEP;
				}
			}

			Bitmap result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight, true);

			// Picasso requires the source to be recycled when a different bitmap is returned.
			// createScaledBitmap can return the source itself when the size is unchanged, and that
			// bitmap must not be recycled.
			if (result != source) {
				source.recycle();
			}

			return result;
		}

		@Override
		public String key() {

			// The cache key includes the view size, so the same image shown in a different view
			// size is transformed again.
			return "scaleBitmap(" + mViewWidth + "x" + mViewHeight + ")";
		}
	}

}
