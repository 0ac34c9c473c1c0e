/*
 * Checks under Robolectric that clicking the tutorial's interaction button on its first page
 * starts the main screen.
 */
package mx.jalriro.travelguidebase.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mx.jalriro.travelguidebase.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void skipButtonOnTheFirstPageOpensTheMainScreen() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be clicked straight away.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        tutorial.findViewById(R.id.bttn_tutorial_interaction).performClick();

        // The shadow returns the intent the tutorial started without running it, so only the
        // target class is checked.
        Intent main = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
