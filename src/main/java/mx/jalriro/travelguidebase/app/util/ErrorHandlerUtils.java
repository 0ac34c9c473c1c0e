package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mx.jalriro.travelguidebase.app.activity.MainActivity;

/**
 * This class provides a centralized restart option when catching an unexpected exception.
 */
public class ErrorHandlerUtils {
	/**Stores an Activity context.*/
	private static Activity activityContext = null;
	/**Stores a Context when the Activity reference is null.*/
	private static Context backupContext = null;
	/**Used to indicate that switching is allowed.*/
	private static boolean canSwitch = true;
	
	/**
	 * Sets a reference to an Activity context.
	 * @param context The current Activity context.
	 */
	public static void setContext (Activity context) {
		// Overloads are picked by static type: an Activity passed as a Context goes to
		// backupContext, not here.
		activityContext = context;
	}
	
	/**
	 * Sets a reference to a current Context.
	 * @param context The current Context.
	 */
	public static void setContext (Context context) {
		backupContext = context;
	}
	
	/**
	 * Starts MainActivity again and closes the current Activity.
	 */
	public static void restartApp () {
		// The Activity context is preferred, and backupContext is used only when none is set.
		if (activityContext != null) {
			Log.e ("ErrorHandlerUtils", "App restarted via error");
			Intent i = new Intent(activityContext, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// The current Activity is finished, and its closing animation is suppressed with (0,0)
			// to match FLAG_ACTIVITY_NO_ANIMATION on the restart intent.
			activityContext.finish();
			activityContext.overridePendingTransition (0,0);
			activityContext.startActivity(i);
			
		} else {
			if (backupContext!=null) {
				Intent i = new Intent(backupContext, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// a non-Activity context needs a new task to start an Activity
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				backupContext.startActivity(i);
				
			} else {
				Log.e ("ErrorHU", "No context to work with" );
				// With no context at all, the process exits instead of restarting.
				System.exit(0);
			}
				
		}
	}
	
	/**
	 * Gets the switch state.
	 * @return {@literal True} if the switch shouldn't be locked. {@literal False} otherwise.
	 */
	public static boolean getSwitch() {
		// Returns the same flag as isSwitchable().
		return canSwitch;
	}
	
	/**
	 * Changes the switch state.
	 * @param state {@literal True} to allow the switch to be changed.
	 */
	public static void setSwitch (boolean state) {
		canSwitch = state;
	}
	
	/**
	 * Allows to check the switch state.
	 * @return False if the switch is locked.
	 */
	public static boolean isSwitchable() {
		return canSwitch;
	}
}
