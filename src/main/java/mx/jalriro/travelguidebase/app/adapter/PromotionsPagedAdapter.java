/*
 * Backs a sticky-header list of promotions loaded page by page, with one trailing marker entry
 * that stands for the next page. setInitialElements or restoreElements fill the list and set the
 * page counter, and addElementsPage replaces the marker with each new page. setPageLoadFailed
 * turns the marker into a retry row; tapping it shows a spinner again and asks the
 * OnRetryPageFetchListener to fetch. One fill method must run before getView, isEnabled or
 * addElementsPage, because they read mResults without a null check. Header ids come from promotion
 * ids, and every header shows the promotion's name on the colour given to the fill methods.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.models.general.Promotion;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PromotionsPagedAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

    /**
     * Header id used for the marker row in place of a promotion id.
     */
    private static final long RELOAD_ID = -1;
    /**
     * While true, the marker row is drawn as a tappable retry row; while false, as a progress
     * spinner.
     */
    private boolean mDoesPageLoadFailed = false;
    private LayoutInflater mInflater;
    private Picasso mPicasso;
    private OnRetryPageFetchListener mOnRetryFetchPageListener;
    private ArrayList<Object> mResults;
    /**
     * Counts the pages still to load after the ones already held; addElementsPage appends a marker
     * only while this stays above zero.
     */
    private int mPagesToFetch;
    private int mColor;

    public PromotionsPagedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mPicasso = Picasso.with(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void setRetryFetchPageListener(OnRetryPageFetchListener onRetryFetchPageListener) {
        mOnRetryFetchPageListener = onRetryFetchPageListener;
    }

    public void setPageLoadFailed() {
        mDoesPageLoadFailed = true;
        notifyDataSetChanged();
    }

    /**
     * Restores previously loaded paged elements. When more pages remain or the
     * instance is not being reloaded, a retry element is appended at the end.
     *
     * @param array
     * @param pagesToFetch
     */
    public void restoreElements(Object[] array, int pagesToFetch, int color, boolean reloadInstance) {
        mColor = color;
        mPagesToFetch = pagesToFetch;
        mResults = new ArrayList<>();
        for (Object obj : array) {
            mResults.add(obj);
        }
        // A marker is added while any page remains, or whenever this is not a reload. It
        // starts in the failed state, so it shows the retry row rather than a spinner. Unlike
        // setInitialElements, the page counter is kept as given.
        if (pagesToFetch > 0 || !reloadInstance) {
            mDoesPageLoadFailed = true;
            mResults.add(new NonAdapterElement());
        }
        notifyDataSetChanged();
    }

    public void setInitialElements(Object[] array, int pagesToFetch, int color) {
        mColor = color;
        mPagesToFetch = pagesToFetch;
        mResults = new ArrayList<>();
        for (Object obj : array) {
            mResults.add(obj);
        }
        // The marker appears only when pages beyond this first one exist, and the counter then
        // drops to the number still remaining. pagesToFetch 3 leaves a marker and a counter of 2;
        // pagesToFetch 1 leaves no marker and 0, so addElementsPage returns at once.
        if (pagesToFetch > 1) mResults.add(new NonAdapterElement());
        mPagesToFetch--;
        notifyDataSetChanged();
    }

    public void addElementsPage(Object[] array) {
        // With no pages left, or with a null page, the list stays as it is.
        if (mPagesToFetch == 0 || array == null) return;
        // The last entry is taken to be the marker and dropped, so the new page lands where the
        // marker stood.
        mResults.remove(mResults.size() - 1);
        for (Object obj : array) {
            mResults.add(obj);
        }

        // For example, with 2 pages left one call leaves 1 and a new marker at the end; the next
        // call leaves 0 and no marker.
        mPagesToFetch--;
        if (mPagesToFetch != 0) {
            mResults.add(new NonAdapterElement());
        }

        notifyDataSetChanged();
    }

    public Object[] getElements() {
        if (mResults == null) return null;
        int maxIndex;
        Object[] array;

        // A trailing marker is left out: 10 promotions plus the marker give an array of 10.
        if (!mResults.isEmpty() && mResults.get(mResults.size() - 1) instanceof NonAdapterElement) {
            maxIndex = mResults.size() - 2;
            array = new Object[mResults.size() - 1];
        } else {
            maxIndex = mResults.size() - 1;
            array = new Object[mResults.size()];
        }

        for (int i = 0; i <= maxIndex; i++) {
            array[i] = mResults.get(i);
        }
        return array;
    }

    public ArrayList<Promotion> getElementsList() {
        if (mResults == null) return null;
        int maxIndex;
        ArrayList<Promotion> promotionsToReturn = new ArrayList<>();

        // Works like getElements, but each entry is cast to Promotion, so the list must hold only
        // promotions apart from the trailing marker.
        if (!mResults.isEmpty() && mResults.get(mResults.size() - 1) instanceof NonAdapterElement) {
            maxIndex = mResults.size() - 2;
        } else {
            maxIndex = mResults.size() - 1;
        }

        for (int i = 0; i <= maxIndex; i++) {
            promotionsToReturn.add((Promotion) mResults.get(i));
        }
        return promotionsToReturn;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap on the retry row does nothing. The flag is cleared and the
        // list refreshed before the fetch request, so the spinner shows while the page loads.
        if (mOnRetryFetchPageListener != null) {
            mDoesPageLoadFailed = false;
            notifyDataSetChanged();
            mOnRetryFetchPageListener.onRetryPageFetch();
        }
    }

    /**
     * Marker rows can't be selected; because areAllItemsEnabled returns false, ListView asks this
     * method position by position.
     */
    @Override
    public boolean isEnabled(int position) {
        return !(mResults.get(position) instanceof NonAdapterElement);
    }

    @Override
    public int getCount() {
        return (mResults != null) ? mResults.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mResults != null) ? mResults.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getRemainingPages() {
        return mPagesToFetch;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object element = mResults.get(position);
        if (element instanceof NonAdapterElement) {
            return generateProgressView(view, viewGroup);
        } else {
            return generatePromotionView((Promotion) element, view, viewGroup);
        }
    }

    private View generateProgressView(View view, ViewGroup viewGroup) {
        // Both branches build a new view each time and set no tag. When such a view comes back as
        // convertView for a promotion, the tag check in generatePromotionView makes it inflate its
        // own layout.
        if (mDoesPageLoadFailed) {
            View viewToReturn = getLayoutInflater().inflate(R.layout.item_refresh, viewGroup, false);
            viewToReturn.setOnClickListener(this);
            return viewToReturn;
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ProgressBar progressBar = new ProgressBar(mInflater.getContext());
            progressBar.setLayoutParams(params);
            return progressBar;
        }
    }

    public View generatePromotionView(Promotion promotion, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null || view.getTag() == null) {
            view = getLayoutInflater().inflate(R.layout.item_promotion, viewGroup, false);

            holder = new ViewHolder();
            holder.promotionImage = view.findViewById(R.id.mgv_promotion);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null or empty image URL shows the error image at once; otherwise the placeholder shows
        // while loading and the error image if the load fails.
        if (TextUtils.isEmpty(promotion.getImage())) {
            mPicasso.load(ImagesHelper.getLargeErrorImageResource()).into(holder.promotionImage);
        } else {
            mPicasso.load(promotion.getImage()).placeholder(ImagesHelper.getLargeDefaultImageResource())
                    .error(ImagesHelper.getLargeErrorImageResource()).into(holder.promotionImage);
        }

        return view;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // The marker row gets an empty View as its header, under its own id from getHeaderId.
        if (getItem(i) instanceof NonAdapterElement) return new View(mInflater.getContext());

        HeaderViewHolder holder;
        if (view == null || view.getTag() == null) {
            view = mInflater.inflate(R.layout.sticky_header, viewGroup, false);
            holder = new HeaderViewHolder();
            holder.headerText = view.findViewById(R.id.txt_header);

            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        // All headers share the one colour passed to the last fill method.
        view.setBackgroundColor(mColor);
        Promotion promotion = (Promotion) getItem(i);
        holder.headerText.setText(promotion.getName());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        if (getItem(position) instanceof NonAdapterElement) return RELOAD_ID;
        return ((Promotion) getItem(position)).getId();

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public interface OnRetryPageFetchListener {
        void onRetryPageFetch();
    }

    class HeaderViewHolder {
        public TextView headerText;
    }

    /**
     * Marker element telling the adapter that an entry
     * is not a real element (progress or retry row).
     */
    class NonAdapterElement {
    }

    class ViewHolder {
        ImageView promotionImage;
    }
}
