/*
 * Shows a six-page swipeable tutorial of asset images with a circle indicator bound to the pager.
 * The inner adapter builds each page's fragment: the first and last pages are interactive
 * fragments that report back through onTutorialInteraction, and the four in between are plain
 * asset image fragments. Image paths are chosen from a Spanish or English folder depending on the
 * default locale. The current page index is saved on recreation and reapplied once the adapter is
 * attached.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.Locale;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.ImageFragment;
import mx.jalriro.travelguidebase.app.fragment.TutorialInteractivePageFragment;
import mx.jalriro.travelguidebase.app.widget.HackyViewPager;

public class TutorialActivity extends AppCompatActivity implements
        TutorialInteractivePageFragment.Callbacks {
    private static final String LOG_TAG = TutorialActivity.class.getSimpleName();

    private static final String STATE_TUTORIAL_POSITION = "STATE_TUTORIAL_POSITION";

    /**
     * Marks that no page index was restored; a real pager index is always 0 or more.
     */
    private static final int DEFAULT_POSITION = -1;

    private TutorialPagesAdapter mAdapter;

    private HackyViewPager mPager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the content from the view
        setContentView(R.layout.activity_tutorial);

        mPager = findViewById(R.id.pager_tutorial);

        int position = DEFAULT_POSITION;

        // The Bundle is non-null only when the activity is recreated, and then it holds the index
        // written by onSaveInstanceState.
        if (savedInstanceState != null) {

            position = savedInstanceState.getInt(STATE_TUTORIAL_POSITION);
        }

        mAdapter = new TutorialPagesAdapter();
        mPager.setAdapter(mAdapter);
        CirclePageIndicator indicator = findViewById(R.id.indicator_tutorial);
        indicator.setViewPager(mPager);
        indicator.setSnap(true);

        // setCurrentItem runs after setAdapter because a ViewPager without an adapter ignores the
        // request.
        if (position != DEFAULT_POSITION) {

            mPager.setCurrentItem(position);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TUTORIAL_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void onTutorialInteraction(final TutorialInteractivePageFragment.INTERACTION_TYPE interactionType) {

        // Navigate to the principal activity
        final Intent principalIntent = new Intent(this, MainActivity.class);

        // NEW_TASK with CLEAR_TASK empties the current task before MainActivity starts, so Back
        // from the main screen does not return to the tutorial. Both interaction types, skipping
        // and ending, take this same path.
        principalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(principalIntent);
    }

    /**
     * FragmentStatePagerAdapter keeps only pages near the current one alive and saves the state of
     * the rest, so getItem can be called again for a page already shown.
     */
    public class TutorialPagesAdapter extends FragmentStatePagerAdapter {

        private static final String TUTORIAL_IMAGES_FOLDER = "tutorial_img";
        private static final String TUTORIAL_IMAGES_FOLDER_EN = "tutorial_img_en";

        private static final String IMAGES_EXTENSION = ".png";
        private static final int NUMBER_OF_IMAGES = 6;

        public TutorialPagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return NUMBER_OF_IMAGES;
        }

        @Override
        public Fragment getItem(final int position) {

            // The END_TUTORIAL branch is tied to index 5, which is the last page only while
            // NUMBER_OF_IMAGES is 6.
            if (position == 0) {

                // Image numbers are 1-based, so position 0 loads image 01.
                final String generatedImagePath = generateTutorialImagePath(position + 1);
                return TutorialInteractivePageFragment
                        .newInstance(generatedImagePath, TutorialInteractivePageFragment.INTERACTION_TYPE.SKIP_TUTORIAL);

            } else if (position == 5) {

                final String generatedImagePath = generateTutorialImagePath(position + 1);
                return TutorialInteractivePageFragment
                        .newInstance(generatedImagePath, TutorialInteractivePageFragment.INTERACTION_TYPE.END_TUTORIAL);

            } else {

                final String tutorialImagePath = generateTutorialImagePath(position + 1);

                return ImageFragment
                        .newInstance(tutorialImagePath, ImageFragment.IMAGE_SOURCE.ASSET);
            }
        }

        private String generateTutorialImagePath(final int imageNumber) {

            final StringBuilder stringBuilder = new StringBuilder();

            // Only locales whose string form starts with "es_", such as es_MX, pick the Spanish
            // folder. A bare "es" and every other language fall to the English folder.
            if (Locale.getDefault().toString().toLowerCase().startsWith("es_")) {

                stringBuilder.append(TUTORIAL_IMAGES_FOLDER);
            }

            else {

                stringBuilder.append(TUTORIAL_IMAGES_FOLDER_EN);
            }

            stringBuilder.append(File.separatorChar);

            // Numbers below 10 get a leading zero. Image 3 in a Spanish locale gives
            // "tutorial_img/03.png", while 12 would give "12.png".
            if (imageNumber < 10) {

                stringBuilder.append("0")
                        .append(Integer.toString(imageNumber));
            }

            else {

                stringBuilder.append(Integer.toString(imageNumber));
            }

            stringBuilder.append(IMAGES_EXTENSION);

            return stringBuilder.toString();
        }
    }
}
