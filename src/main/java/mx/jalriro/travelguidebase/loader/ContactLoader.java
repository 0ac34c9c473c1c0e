package mx.jalriro.travelguidebase.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.models.about.ContactObject;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;
import retrofit.RetrofitError;

/**
 * Loads the contact text of the user's language from the backend. It delivers null when the load
 * fails, so the caller can fall back to its cached copy.
 */
public class ContactLoader extends AsyncTaskLoader<ContactObject> {

    private ContactObject mContact;

    public ContactLoader(Context context) {
        super(context);
    }

    @Override
    public ContactObject loadInBackground() {
        try {
            return TravelGuideApiSingleton.getApiInterfaceInstance()
                    .getContact("camp", LanguageHelper.getLanguageCode());
        } catch (RetrofitError e) {
            return null;
        }
    }

    @Override
    public void deliverResult(ContactObject data) {
        if (isReset()) return;

        mContact = data;

        if (isStarted())
            super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mContact != null) {
            deliverResult(mContact);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mContact = null;
    }
}
