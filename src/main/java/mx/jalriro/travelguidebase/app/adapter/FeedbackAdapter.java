/*
 * Binds a list of Feedback entries to RecyclerView rows that all use one layout. Each row's
 * FeedbackViewHolder shows the name and review, plus either a like/dislike icon or a star rating.
 * The list passed in is kept as the field and returned by getFeedbackList, so changes to it appear
 * once the caller notifies the adapter.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.general.Feedback;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {
    /* PRIVATE VARIABLES */
    private ArrayList<Feedback> feedbackList = new ArrayList<>();
    protected Context context;

    /* CONSTRUCTOR */
    public FeedbackAdapter(Context context, ArrayList<Feedback> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }

    @Override
    @NonNull
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout root is cast to LinearLayout because that is what FeedbackViewHolder takes.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_feedbacks, parent, false);
        return new FeedbackViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {

        Feedback feed = feedbackList.get(position);

        // Nothing is cleared on rebind; each position has its own view type, so a holder only ever
        // shows the entry at its own position.
        if(feed.getName() != null && !feed.getName().isEmpty()) {
            holder.setNameView(feed.getName());
        } //else, don't set anything

        // Entries of type "place" use likes: a rating above 0 shows the like icon, while 0 or
        // below shows the dislike icon. Other types get stars.
        if (feed.getType().equals("place")) { //like system
            if (feed.getRating() > 0) {
                holder.showLiked();
            } else {
                holder.showDisliked();
            }
        } else {
            holder.setRatingView(feed.getRating());
        }

        holder.setReviewView(feed.getReview());
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    public ArrayList<Feedback> getFeedbackList() {
        return feedbackList;
    }

    /**
     * Gives every position its own view type, so holders are never reused
     * between different items.
     *
     * @param position position to query
     * @return the position itself
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
