/*
 * Starts the app by deciding whether fresh catalogue data must be fetched. Unless offline mode is
 * on, loadData checks the connection and runs LoadDataTask. That task fetches the resource for
 * APP_CODE and the language, stores it through OfflineHandler and, after an update, copies the old
 * favourites. onDataLoaded then either goes on or sets up the retry and cancel choices. goOn picks
 * the tutorial or MainActivity and finishes this activity.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.AsyncTaskUtils;
import mx.jalriro.travelguidebase.app.util.ConnectivityUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.app.util.UpdateUtils;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.data.LegacyDatabaseHelper;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.FavoriteLegacy;
import mx.jalriro.travelguidebase.network.OfflineResource;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;
import mx.jalriro.travelguidebase.provider.OfflineHandler;

import retrofit.RetrofitError;

/**
 * The launcher: loads the catalogue of the language into the provider, then goes on to the
 * tutorial on the first launch and to MainActivity afterwards. In offline mode, or when the load
 * fails but the language has data stored, it goes on with what is stored. After an update of the
 * app, the favourites of the old version (the provider's favorites table) are copied once to
 * favoriteV2.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Also the name of DatabaseHelper's file.
     */
    public static final String APPNAME = "travelguideislamujeres";

    public static final String EXTRA_LANGUAGE_CODE = TravelGuidePackage.buildExtraKey("language_code");

    /**
     * Sent together with the language code to select the resource from the API.
     */
    private static final String APP_CODE = "camp";

    private String mLanguageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // A language passed by the caller wins; otherwise LanguageHelper supplies the code.
        mLanguageCode = getIntent().getStringExtra(EXTRA_LANGUAGE_CODE);
        if (mLanguageCode == null) {
            mLanguageCode = LanguageHelper.getLanguageCode();
        }

        // The check returns an int, and only the value 1 skips loading and goes on with the stored
        // data.
        if (OfflineDataUtils.isOfflineModeActive(this) == 1) {
            goOn();
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Without a connection this takes the same path as a failed load.
        if (ConnectivityUtils.isInternetConnectionAvailable(this)) {
            AsyncTaskUtils.executeAsyncTask(new LoadDataTask());
        } else {
            onDataLoaded(false);
        }
    }

    private void onDataLoaded(boolean isLoaded) {
        // Stored data for the current language is enough to go on, even when this load failed or
        // was skipped.
        if (isLoaded || LanguageHelper.isCurrentLanguageInfoAvailable(this)) {
            goOn();
            return;
        }
        SweetAlertDialog dialog = MessageUtils.getDialogWithTwoOptions(this,
                getString(R.string.internet_required),
                getString(R.string.error_try_again_with_internet),
                getString(R.string.try_again),
                getString(R.string.cancel_button));
        // Try again repeats the whole load, the connection check included.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                loadData();
            }
        });
        // Cancelling finishes this activity without opening another screen.
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The tutorial comes first on the first launch; its forward button leads to MainActivity.
     */
    private void goOn() {
        Class next = TravelGuidePreferencesSingleton.getInstance(this).isInitialLaunch()
                ? TutorialNewActivity.class : MainActivity.class;
        startActivity(new Intent(this, next));
        // Finishing keeps back navigation from returning to this screen.
        finish();
    }

    private void saveLegacyFavorites() {
        try {
            // createIfNotExists leaves rows whose id is already in the new table untouched, so
            // repeating the copy adds no second row for them.
            Dao<Favorite, Long> favoriteDao = DatabaseHelper.getInstance(this).getFavoriteDao();
            for (FavoriteLegacy favorite : new LegacyDatabaseHelper(this).getFavoriteDao().queryForAll()) {
                favoriteDao.createIfNotExists(new Favorite(favorite.getPlaceId(), favorite.getCategoryName()));
            }
            // The saved flag is set only after every row is copied, while the update flag below is
            // cleared even when the copy throws.
            UpdateUtils.setFavoriteSaved(true, this);
        } catch (SQLException e) {
            Log.e("WelcomeActivity", "The old favourites could not be copied", e);
        }
        UpdateUtils.setIsUpdate(false, this);
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on a background thread, because the network fetch, the provider update and the
         * favourites copy all block.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A RetrofitError from the fetch ends the task with false, and the favourites copy
                // is skipped then, since it comes after the fetch.
                OfflineResource offlineResource = TravelGuideApiSingleton.getApiInterfaceInstance()
                        .getOfflineResource(APP_CODE, mLanguageCode);
                boolean isLoaded = OfflineHandler.updateOfflineData(offlineResource, WelcomeActivity.this, mLanguageCode);
                if (UpdateUtils.isAnUpdate(WelcomeActivity.this) && !UpdateUtils.isFavoriteSaved(WelcomeActivity.this)) {
                    saveLegacyFavorites();
                }
                return isLoaded;
            } catch (RetrofitError error) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isLoaded) {
            // Back on the main thread, so onDataLoaded may start activities or build the dialog.
            onDataLoaded(isLoaded);
        }
    }
}
