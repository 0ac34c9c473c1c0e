/*
 * Runs the preferences singleton's preload off the main thread, then hands the loaded singleton to
 * a listener on the main thread. loadPreferences cancels any running load before starting a new
 * one, and onPause cancels it too. So at most one task is live, and a listener is not called after
 * a pause. A caller that pauses must call loadPreferences again.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;

public class TravelGuidePreferencesLoaderManager {

    private TravelGuidePreferencesPreloadTask mTravelGuidePreferencesPreloadTask;

    private WeakReference<OnTravelGuidePreferencesLoadedListener> mListenerWeakRef;

    public void loadPreferences(Context context, OnTravelGuidePreferencesLoadedListener listener){
        cancelCurrentTask();

        //To avoid possible memory leaks, we use a weakreference for the listener.
        //The code using this class needs to always keep a reference to the listener.
        mListenerWeakRef = new WeakReference<>(listener);

        mTravelGuidePreferencesPreloadTask = new TravelGuidePreferencesPreloadTask(context.getApplicationContext());
        AsyncTaskUtils.executeAsyncTask(mTravelGuidePreferencesPreloadTask);
    }

    public void onPause() {
        cancelCurrentTask();
    }

    /**
     * cancel(true) may interrupt the worker thread. A cancelled AsyncTask gets onCancelled instead
     * of onPostExecute, so the listener is not notified.
     */
    private void cancelCurrentTask(){
        if(mTravelGuidePreferencesPreloadTask != null && !AsyncTask.Status.FINISHED.equals(mTravelGuidePreferencesPreloadTask.getStatus())){
            mTravelGuidePreferencesPreloadTask.cancel(true);
        }
        mTravelGuidePreferencesPreloadTask = null;
    }

    private class TravelGuidePreferencesPreloadTask extends AsyncTask<Void, Void, Void>{

        private TravelGuidePreferencesSingleton mPreferences;

        public TravelGuidePreferencesPreloadTask(Context context) {
            // Runs on the calling thread, so only the preload itself happens in the background.
            mPreferences = TravelGuidePreferencesSingleton.getInstance(context.getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... params) {
            mPreferences.preload();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Reads the outer field, which holds the listener from the latest loadPreferences
            // call; it is null if that listener has been garbage collected.
            OnTravelGuidePreferencesLoadedListener listener = mListenerWeakRef.get();
            if(listener != null){
                listener.onTravelGuidePreferencesLoaded(mPreferences);
            }
            mTravelGuidePreferencesPreloadTask = null;
        }
    }

    public interface OnTravelGuidePreferencesLoadedListener {
        void onTravelGuidePreferencesLoaded(TravelGuidePreferencesSingleton travelGuidePreferencesSingleton);
    }
}
