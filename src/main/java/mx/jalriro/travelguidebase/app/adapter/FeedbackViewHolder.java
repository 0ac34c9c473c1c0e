/*
 * Holds the views of one feedback row and offers the setters FeedbackAdapter calls while binding.
 * The context used to inflate star views comes from the adapter. A place entry shows one of the
 * like or dislike icons. A rated entry gets five star views appended to the rating layout and both
 * icons hidden, and the rated flag keeps this to once per holder.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;

public class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /* PRIVATE VARIABLES */
    private TextView name;
    private TextView review;
    private TextView rating;
    private ImageView liked;
    private ImageView disliked;
    private View finalSeparator;
    private LinearLayout ratingLayout;
    private FeedbackAdapter feedbackAdapter;
    private boolean rated = false;
    public Context context;

    /* CONSTRUCTORS */
    public FeedbackViewHolder(LinearLayout v, FeedbackAdapter feedbackAdapter) {
        super(v);
        this.feedbackAdapter = feedbackAdapter;
        this.context = feedbackAdapter.context;
        // The whole row takes clicks, and a click only logs a debug message.
        v.setOnClickListener(this);
        this.name = v.findViewById(R.id.feedback_item_name);
        this.review = v.findViewById(R.id.feedback_item_review);
        this.ratingLayout = v.findViewById(R.id.feedback_rating_layout);
        this.rating = v.findViewById(R.id.feedback_rating);
        this.liked = v.findViewById(R.id.feedback_like);
        this.disliked = v.findViewById(R.id.feedback_dislike);
        this.finalSeparator = v.findViewById(R.id.separator);
    }

    @Override
    public void onClick(View view) {
        Log.d("FeedbackViewHolder", "Clicked;");
    }

    protected void hideSeparatorView() { finalSeparator.setVisibility(View.GONE); }

    protected void setNameView(String name) { this.name.setText(name); }

    protected void setReviewView(String review) {
        this.review.setText(review);
    }

    /**
     * For example, rate 3 inflates three full stars and then two empty ones; a value above 5 gives
     * five full stars, and 0 or less gives five empty ones.
     */
    protected void setRatingView(int rate) {
        // Stars are appended rather than replaced, so without this flag a second bind would add
        // five more.
        if(!rated) {
            for (int i = 1; i <= 5; i++) {
                if (i <= rate) {
                    LayoutInflater.from(context).inflate(R.layout.rating_star_full, ratingLayout);
                } else {
                    LayoutInflater.from(context).inflate(R.layout.rating_star_empty, ratingLayout);
                }
            }
            hideRatingViews();
        }
    }

    protected void showLiked() {
        liked.setVisibility(View.VISIBLE);
        disliked.setVisibility(View.GONE);
    }

    protected void showDisliked() {
        liked.setVisibility(View.GONE);
        disliked.setVisibility(View.VISIBLE);
    }

    /**
     * Also sets rated, which is what stops setRatingView from adding stars again.
     */
    protected void hideRatingViews() {
        liked.setVisibility(View.GONE);
        disliked.setVisibility(View.GONE);
        rated = true;
    }
}
