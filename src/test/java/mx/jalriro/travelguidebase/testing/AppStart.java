package mx.jalriro.travelguidebase.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.TutorialNewActivity;

/**
 * Starts the app the way Android does, from its launcher intent, and follows the activities it
 * starts. Use with {@link BackendRule} (the launcher loads the catalogue from the stand-in).
 * {@code MainActivity main = AppStart.launchToMain();}
 */
public final class AppStart {

    private AppStart() {
    }

    /** The launcher activity, created and resumed. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background work finishes), at most 60 s. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, so late answers and loader restarts arrive. */
    public static void idleFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The image loader's dispatcher threads now running. */
    public static long imageThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Picasso-Dispatcher")).count();
    }

    /** Waits for the next activity the given one starts, and starts it. */
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Opens the drawer row and returns the list of the fragment it shows (null for other lists). */
    public static ListView section(MainActivity main, int row, String fragmentTag) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(ListRows.layout(drawer).getChildAt(row), row, row);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(fragmentTag) != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return fragment instanceof ListFragment ? ((ListFragment) fragment).getListView() : null;
    }

    /** From the launcher to the main screen (through the tutorial on the first launch). */
    public static MainActivity launchToMain() {
        Activity activity = next(launch());
        if (activity instanceof TutorialNewActivity) {
            View forward = activity.findViewById(R.id.forward_button);
            forward.performClick();
            activity = next(activity);
        }
        return (MainActivity) activity;
    }
}
