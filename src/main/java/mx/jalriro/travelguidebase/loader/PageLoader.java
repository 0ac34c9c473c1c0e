/*
 * Base for paged loaders: subclasses do the work in loadInBackground and can read the requested
 * page number and the default locale's language. This class caches the last result, hands it out
 * again on start, and reloads only when content changed or nothing is cached yet.
 */
package mx.jalriro.travelguidebase.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.Locale;

public abstract class PageLoader<Result> extends AsyncTaskLoader<Result> {

    private Result mResponse;
    protected int mPageNumber;

    public PageLoader(Context context, int webserviceRequestedPage) {
        super(context);
        mPageNumber = webserviceRequestedPage;
    }

    @Override
    public void onStartLoading() {
        if (mResponse != null) {
            deliverResult(mResponse);
        }

        if (takeContentChanged() || mResponse == null)
            forceLoad();
    }

    @Override
    public abstract Result loadInBackground();

    /**
     * Results that arrive after a reset are dropped; while the loader is stopped they are cached
     * but not passed on.
     */
    @Override
    public void deliverResult(Result data) {
        if (isReset()) return;

        mResponse = data;

        if (isStarted())
            super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        onStopLoading();

        if (mResponse != null) {
            mResponse = null;
        }
    }

    @Override
    public void onCanceled(Result data) {
        super.onCanceled(data);
    }

    protected String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    protected int getPageNumber() {
        return mPageNumber;
    }
}
