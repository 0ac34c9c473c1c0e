/*
 * Drives the settings screen from a fixed array of strings, where a row's position decides both
 * its style and what a tap does. Positions 0 and 9 are styled as headers and have no action. The
 * constants tie positions 1 to 8, 10 and 11 to actions such as info dialogs, the tutorial, rating,
 * feedback and offline data. The ViewHolder receives the adapter's context and runs the chosen
 * action itself on click. Row 10 also shows the database's last update date.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.TutorialNewActivity;
import mx.jalriro.travelguidebase.app.util.InformationUtils;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.models.general.Place;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    /**
     * These values are row positions, so the string array must list its entries in exactly this
     * order.
     */
    private static final int PRIVACY = 1;
    private static final int TERMS = 2;
    private static final int CONTACT = 3;
    private static final int TUTORIAL = 4;
    private static final int LICENSE = 5;
    private static final int RATE_APP = 6;
    private static final int FEEDBACK = 7;
    private static final int CHANGELOG = 8;
    private static final int LAST_UPDATE = 10;
    private static final int UPDATE_DATABASE = 11;

    private String[] mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView mTextView;
        public ImageView imageViewNext;
        public ImageView imageViewDecorator;
        public Context context;
        /**
         * The text colours and padding of the inflated row, put back when a header's view is
         * reused for an ordinary row.
         */
        public ColorStateList rowTextColors;
        public int rowTextPadding;

        public ViewHolder(LinearLayout v, Context context) {
            super(v);
            this.context = context;
            v.setOnClickListener(this);
            mTextView = v.findViewById(R.id.list_item_settings_text);
            imageViewNext = v.findViewById(R.id.list_item_settings_button);
            imageViewDecorator = v.findViewById(R.id.list_item_settings_decorator);
            // Read right after inflation, before any header styling, so these are the plain row's
            // values.
            rowTextColors = mTextView.getTextColors();
            // Only the left padding is kept, and it is put back on all four sides.
            rowTextPadding = mTextView.getPaddingLeft();
        }

        @Override
        public void onClick(View v) {
            Log.d("Cuando se presiona", "onClick " + getPosition() + " " + mTextView.getText());
            // The action is picked by row position, and the row's displayed text is passed along
            // to InformationUtils.
            chooseActivity(getPosition(), mTextView.getText().toString());
        }

        private void chooseActivity(int pos, String infoTypeText){
            // Positions without a case, the header rows 0 and 9 and anything past 11, do nothing
            // on tap.
            switch (pos){
                case  PRIVACY:
                    Log.d("se presiono", "privacidad");
                    new InformationUtils(context, infoTypeText).getPrivacy();
                    break;
                case  TERMS:
                    Log.d("se presiono", "terminos");
                    new InformationUtils(context, infoTypeText).getTerms();
                    break;
                case  CONTACT:
                    Log.d("se presiono", "contacto");
                    new InformationUtils(context, infoTypeText).getContactInfo();
                    break;
                case  TUTORIAL:
                    Log.d("se presiono", "tutorial");
                    Intent goToTutorial = new Intent(context, TutorialNewActivity.class);
                    context.startActivity(goToTutorial);
                    break;
                case  LICENSE:
                    Log.d("se presiono", "licencia");
                    new InformationUtils(context, infoTypeText).showOpenSourceLicensesDialog();
                    break;
                case  RATE_APP:
                    Log.d("se presiono", "calificar");
                    new InformationUtils(context, infoTypeText).rateApp();
                    break;
                case  FEEDBACK:
                    Log.d("se presiono", "feedback");
                    new InformationUtils(context, infoTypeText).sendFeedback();
                    break;
                case CHANGELOG:
                    Log.d("se presiono", "changelog");
                    new InformationUtils(context, infoTypeText).showChangelogDialog();
                    break;
                case LAST_UPDATE:
                    Log.d("se presiono", "last update");
                    ArrayList<Place> testPlaceList;
                    // This only loads the stored places and writes them to the log; nothing on
                    // screen changes.
                    testPlaceList = OfflineDataUtils.retrievePlaces(context);
                    if(testPlaceList != null){
                        Log.d("dato recuperado", Arrays.toString(testPlaceList.toArray()));
                    }
                    break;
                case UPDATE_DATABASE:
                    showofflineOptions();
                    break;
            }
        }

        private void showofflineOptions(){
            // A result of 0 leads to the offer to enable offline mode; any other value shows the
            // updating message instead.
            if(OfflineDataUtils.isOfflineModeActive(context) == 0){
                SweetAlertDialog dialog = MessageUtils.getDialogWithTwoOptions(context,
                        context.getString(R.string.activate_offline),
                        context.getString(R.string.activate_offline_desc),
                        context.getString(R.string.ok_button),
                        context.getString(R.string.cancel_button));
                // The full data download starts only when the user confirms, and the dialog is
                // dismissed right after it starts.
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        OfflineDataUtils.getAllData(context);
                        sweetAlertDialog.dismiss();
                    }
                });
            }
            else{
                MessageUtils.showMessage(context,
                        context.getString(R.string.offline_updating_message),
                        context.getString(R.string.offline_updating_desc),
                        true);
            }

        }
    }

    public SettingsAdapter(String[] myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }
    @Override
    public SettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_settings, parent, false);
        return new ViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataset[position]);
        // Header rows get no padding, bold text in the theme's colorPrimary, and hidden arrow and
        // decorator icons. Other rows get the row's own style back, as the view may have been a
        // header's.
        if(position == 0 || position == 9){

            TypedValue typedValue = new TypedValue();
            holder.mTextView.setPadding(0,0,0,0);
            holder.mTextView.setTypeface(null, Typeface.BOLD);
            // Resolving with resolveRefs set to true leaves the final colour value in
            // typedValue.data.
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            holder.mTextView.setTextColor(color);
            holder.imageViewNext.setVisibility(View.INVISIBLE);
            holder.imageViewDecorator.setVisibility(View.INVISIBLE);
        } else {
            int padding = holder.rowTextPadding;
            // This reapplies the values saved in the constructor, undoing header styling on a
            // reused view.
            holder.mTextView.setPadding(padding, padding, padding, padding);
            holder.mTextView.setTypeface(null, Typeface.NORMAL);
            holder.mTextView.setTextColor(holder.rowTextColors);
            holder.imageViewNext.setVisibility(View.VISIBLE);
            holder.imageViewDecorator.setVisibility(View.VISIBLE);
        }

        // The last update date is appended on a new line after the row's label, for example "Last
        // update: " followed by the date.
        if(position == LAST_UPDATE){
            String displayLastUpdate;
            displayLastUpdate = mDataset[position] +": \n" + OfflineDataUtils.getDBLastUpdate(context);
            holder.mTextView.setText(displayLastUpdate);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the positions used above must exist in the array.
        return mDataset.length;
    }
}
