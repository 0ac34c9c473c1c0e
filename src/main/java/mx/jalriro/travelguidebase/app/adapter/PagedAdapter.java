/*
 * Base list adapter for results that arrive in pages. Subclasses draw the elements, while the
 * adapter appends a trailing marker row as long as pages remain. The marker appears as a spinner,
 * or as a tappable retry row after setPageLoadFailed; tapping that row clears the failure and
 * calls the retry listener. Callers start with setInitialElements and feed each later page to
 * addElementsPage. They can save getElements, getRemainingPages and the failure flag, then pass
 * them back to restoreElements.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;

public abstract class PagedAdapter<Element> extends BaseAdapter implements View.OnClickListener {
    private ArrayList<Object> mResults;
    /**
     * Pages still to fetch after those already loaded. The trailing marker is present exactly
     * while this is above zero.
     */
    private int mPagesToFetch;
    private boolean mDoesPageLoadFailed = false;
    private OnRetryPageFetchListener mOnRetryFetchPageListener;

    private LayoutInflater mInflater;

    public PagedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void setRetryFetchPageListener(OnRetryPageFetchListener listener) {
        mOnRetryFetchPageListener = listener;
    }

    /**
     * Only changes what the marker row draws. With no pages left there is no marker, so nothing
     * visible changes.
     */
    public void setPageLoadFailed () {
        mDoesPageLoadFailed = true;
        notifyDataSetChanged();
    }

    /**
     * Restores previously loaded elements and the pages left to fetch. The trailing row comes back
     * while pages remain, as the retry row when the last page load failed.
     */
    public void restoreElements (Object[] elements, int pagesToFetch, boolean pageLoadFailed) {
        mPagesToFetch = pagesToFetch;
        mResults = new ArrayList<>();

        for (Object e : elements) {
            mResults.add(e);
        }

        mDoesPageLoadFailed = pageLoadFailed;
        if (pagesToFetch > 0) {
            mResults.add(new NonAdapterElement());
        }

        notifyDataSetChanged();
    }

    /**
     * The first page counts as fetched. With pagesToFetch 3, a marker is added and 2 pages remain.
     * With 1, no marker is added and 0 remain.
     */
    public void setInitialElements (Object[] elements, int pagesToFetch) {
        mPagesToFetch = pagesToFetch;
        mResults = new ArrayList<>();

        for (Object e : elements)
            mResults.add(e);

        if (pagesToFetch > 1)
            mResults.add(new NonAdapterElement());

        mPagesToFetch--;
        notifyDataSetChanged();
    }

    /**
     * With 2 pages remaining, a call swaps the marker for the new elements, leaves 1 page and
     * re-adds the marker. The next call leaves 0 and adds no marker, and any later call is
     * ignored. A null page changes nothing.
     */
    public void addElementsPage (Object[] elements) {
        if (mPagesToFetch == 0 || elements == null)
            return;

        //Remove the NonAdapterElement
        mResults.remove(mResults.size() - 1);

        for (Object e : elements)
            mResults.add(e);

        mPagesToFetch--;

        if (mPagesToFetch != 0)
            mResults.add(new NonAdapterElement());

        notifyDataSetChanged();
    }

    public Object[] getElements() {
        if (mResults == null)
            return null;

        Object[] objects;
        int end;
        // The marker is left out. Five elements plus a marker give an array of five, copied from
        // positions 0 to 4.
        if (!mResults.isEmpty() && mResults.get(mResults.size() - 1) instanceof NonAdapterElement) {
            objects = new Object[mResults.size() - 1];
            end = mResults.size() - 2;
        } else {
            objects = new Object[mResults.size()];
            end = mResults.size() - 1;
        }

        for (int pos = 0; pos <= end; pos++) {
            objects[pos] = mResults.get(pos);
        }

        return objects;
    }

    public ArrayList<Element> getElementsList () {
        if (mResults == null)
            return null;

        int end;
        if (!mResults.isEmpty() && mResults.get(mResults.size() - 1) instanceof NonAdapterElement)
            end = mResults.size() - 2;
        else
            end = mResults.size() - 1;

        ArrayList<Element> elements = new ArrayList<>();

        for (int pos = 0; pos <= end; pos++)
            elements.add((Element) mResults.get(pos));

        return elements;
    }

    @Override
    public void onClick (View view) {
        // The failure flag is cleared and the list redrawn before the listener runs, so the row
        // shows a spinner while the retry is in progress. With no listener set, a tap does
        // nothing.
        if (mOnRetryFetchPageListener != null) {
            mDoesPageLoadFailed = false;
            notifyDataSetChanged();
            mOnRetryFetchPageListener.onRetryPageFetch();
        }
    }

    @Override
    public boolean isEnabled (int pos) {
        // The marker row is not selectable. areAllItemsEnabled returning false makes the list
        // consult this per position.
        return !(mResults.get(pos) instanceof NonAdapterElement);
    }

    @Override
    public boolean areAllItemsEnabled () {
        return false;
    }

    @Override
    public int getCount () {
        return mResults != null ? mResults.size() : 0;
    }

    @Override
    public Object getItem (int pos) {
        return mResults != null ? mResults.get(pos) : null;
    }

    @Override
    public long getItemId (int pos) {
        // Ids are positions, not element identities.
        return pos;
    }

    public int getRemainingPages () {
        return mPagesToFetch;
    }

    @Override
    public View getView (int pos, View convertView, ViewGroup parent) {
        Object element = mResults.get(pos);

        if (element instanceof NonAdapterElement)
            return generateProgressView(convertView, parent);

        return generateElementView((Element) element, convertView, parent);
    }

    public abstract View generateElementView (Element element, View convertView, ViewGroup parent);

    private View generateProgressView (View convertView, ViewGroup parent) {
        if (mDoesPageLoadFailed) {
            // The retry row is inflated fresh on every call and ignores convertView; the spinner
            // path likewise always builds a new ProgressBar.
            convertView = getLayoutInflater().inflate(R.layout.item_refresh, parent, false);
            convertView.setOnClickListener(this);

            return convertView;
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        ProgressBar progressBar = new ProgressBar(mInflater.getContext());
        progressBar.setLayoutParams(params);

        return progressBar;
    }

    public interface OnRetryPageFetchListener {
        void onRetryPageFetch();
    }

    public static class NonAdapterElement {}
}
