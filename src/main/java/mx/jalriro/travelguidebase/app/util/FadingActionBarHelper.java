/*
 * Fades an action bar's background and its title text in as a ListView scrolls past a header view.
 * setup must be called before scrolling has any effect: it fetches the action bar, installs the
 * background drawable, registers this helper as the list's scroll listener and makes the drawable
 * fully transparent. Each scroll event is turned into a scroll distance, clamped to the header
 * height minus the action bar height and mapped to an alpha from 0 to 255. That alpha is applied
 * to the background, to both title spans and to an optional FadingCallback.
 */
package mx.jalriro.travelguidebase.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class FadingActionBarHelper implements AbsListView.OnScrollListener, Drawable.Callback {

    private final ListView mListView;
    private SpannableString mTitle;
    private SpannableString mSubTitle;

    private final Drawable mActionBarBackgroundDrawable;

    private ActionBar mActionBar;

    private FadingCallback mCallback;

    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    private AlphaForegroundColorSpan mSubTitleAlphaForegroundColorSpan;

    /**
     * The header's height sets the fade distance, and the margin view being the list's first child
     * means the header is still partly visible.
     */
    private final View mHeader;
    private final View mMarginView;

    /**
     * The title or subtitle may be null, and a null one is passed to the action bar as null on
     * every update.
     */
    public FadingActionBarHelper(final ListView listView, final View headerView,
                                 final View marginView, final String title, final String subTitle, final Drawable actionBarBackground) {
        mHeader = headerView;
        mMarginView = marginView;
        mActionBarBackgroundDrawable = actionBarBackground;
        mListView = listView;

        // keep a spannable string for the title and the subtitle
        if (title != null) {
            mTitle = new SpannableString(title);
        }
        if (subTitle != null) {
            mSubTitle = new SpannableString(subTitle);
        }

        //  keep a AlphaForegroundColorSpan for the title and the subtitle
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(Color.WHITE);
        // The title and subtitle each get their own span, and both start at alpha 0 from the float
        // default.
        mSubTitleAlphaForegroundColorSpan = new AlphaForegroundColorSpan(Color.WHITE);
    }

    public void setCallback(final FadingCallback callback) {
        mCallback = callback;
    }

    /**
     * Until this runs, mActionBar is null and onNewScroll returns without doing anything.
     */
    public void setup(AppCompatActivity activity) {
        mActionBar = activity.getSupportActionBar();

        setActionBarBackgroundDrawable(mActionBarBackgroundDrawable);

        mListView.setOnScrollListener(this);

        // Only register the Drawable callback on a pre-JB MR1 system
        if (!BuildVersionUtils.isJellyBeanMr1OrAbove()){
            // With this callback set, invalidations of the drawable reach invalidateDrawable,
            // which sets the drawable again as the action bar background.
            mActionBarBackgroundDrawable.setCallback(this);
        }

        // set the Drawable invisible for now
        mActionBarBackgroundDrawable.setAlpha(0);
    }

    private void setActionBarBackgroundDrawable(final Drawable drawable) {
        mActionBar.setBackgroundDrawable(drawable);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // No-op
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible child is needed to tell how far the header has scrolled.
        final View firstOne = view.getChildAt(0);

        if (firstOne == null) { // No children
            onNewScroll(0);
        } else if (firstOne != mMarginView) { // Scrolled past the margin
            // Passing the full header height always reaches the clamp, so the background ends
            // fully opaque.
            onNewScroll(mHeader.getHeight());
        } else { // We haven't reached the margin, so the new amount of scroll is the offset of
            // the margin view from the top of the list
            onNewScroll(-firstOne.getTop());
        }
    }

    private void onNewScroll(final int newScroll) {
        if(mActionBar == null) {
            return;
        }

        // set the alpha value
        final int headerHeight = mHeader.getHeight() - mActionBar.getHeight();
        // For example, a 600 px header and a 150 px action bar give 450, and a scroll of 225 gives
        // a ratio of 0.5 and an alpha of 127.
        final float ratio = (float) Math.min(Math.max(newScroll, 0), headerHeight) / headerHeight;
        final int newAlpha = (int) (ratio * 255);

        mActionBarBackgroundDrawable.setAlpha(newAlpha);

        // Dividing by 255 gives the 0 to 1 range that AlphaForegroundColorSpan.setAlpha expects.
        setTitlesAlpha(newAlpha / 255f);

        // invoke callbacks on the listener class of the callback if it isn't null
        if (mCallback != null) {
            mCallback.onAlphaChange(newAlpha);
        }
    }

    @Override
    public void invalidateDrawable(final Drawable who) {
        // Setting the drawable again after each change hands the action bar its new alpha.
        setActionBarBackgroundDrawable(who);
    }

    @Override
    public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        // No-op
    }

    @Override
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        // No-op
    }

    private void setTitlesAlpha(float newAlpha) {
        mAlphaForegroundColorSpan.setAlpha(newAlpha);
        mSubTitleAlphaForegroundColorSpan.setAlpha(newAlpha);
        if (mTitle != null) {
            // The span is set again and the title is passed again to the action bar so that the
            // new alpha is drawn.
            mTitle.setSpan(mAlphaForegroundColorSpan, 0, mTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mSubTitle != null) {
            mSubTitle.setSpan(mSubTitleAlphaForegroundColorSpan,
                    0, mSubTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mActionBar.setTitle(mTitle);
        mActionBar.setSubtitle(mSubTitle);
    }

    /**
     * onAlphaChange receives the same 0 to 255 alpha that was just applied to the background.
     */
    public interface FadingCallback {
        void onAlphaChange(int newAlpha);
    }
}
