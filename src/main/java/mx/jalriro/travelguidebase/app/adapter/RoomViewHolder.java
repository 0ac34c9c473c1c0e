/*
 * Shows one room of a hotel booking list in a RecyclerView row and passes taps on to its
 * RoomsAdapter. On each bind the adapter calls setItem and then setRoomInfo. setRoomInfo loads the
 * thumbnail, fills the texts, picks one of three row styles from the room's selected and error
 * flags, and wires the plan and description buttons. Tapping the row reports the room's id to the
 * adapter, but only when the room has no error. Tapping the thumbnail opens a paged gallery dialog
 * with one Picasso-loaded ImageView per image.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;

/**
 * setItem must run before setRoomInfo or any click handler, since every one of them reads the item
 * field.
 */
public class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context context;
    public RoomsAdapter adapter;
    private TextView roomName,roomDescription,roomNightPrice,plansButton,descriptionButton;
    private ImageView roomImage;
    private Picasso mPicasso;

    private Room item;
    private RelativeLayout relativeLayout;


    /**
     * Edge length in pixels that thumbnails are resized to, read once from the place_image
     * dimension; the cast drops the fraction of the float that getDimension returns.
     */
    private final int IMAGE_SIZE;


    public RoomViewHolder(RelativeLayout relativeLayout, Context context,RoomsAdapter adapter) {
        super(relativeLayout);
        IMAGE_SIZE = (int) context.getResources().getDimension(R.dimen.place_image);

        // Every holder uses the shared Picasso instance, so no row leaves threads and a cache of
        // its own.
        mPicasso = Picasso.with(context);
        this.context = context;


        // Row taps go to this holder's onClick, which forwards them to the adapter.
        relativeLayout.setOnClickListener(this);
        roomName = relativeLayout.findViewById(R.id.room_name);
        roomDescription= relativeLayout.findViewById(R.id.room_description);
        roomNightPrice= relativeLayout.findViewById(R.id.room_night_price);
        roomImage= relativeLayout.findViewById(R.id.room_image);
        plansButton = relativeLayout.findViewById(R.id.change_plan_button);
        descriptionButton = relativeLayout.findViewById(R.id.read_desc);

        // This neutral background holds only until the first bind, because setRoomInfo always
        // replaces it with one of the three state backgrounds.
        setSelectableBackground(relativeLayout,context);
        this.relativeLayout = relativeLayout;

        this.adapter = adapter;


    }
    /**
     * The selector is built from colorPrimary alone; setBackground exists only from Jelly Bean on,
     * so older versions go through the deprecated setBackgroundDrawable.
     */
    private void setSelectableBackground(RelativeLayout v, Context context) {

        //Set the selectable background
        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            v.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(
                    context, context.getResources().getColor(R.color.colorPrimary)));
        } else {
            v.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(
                    context, context.getResources().getColor(R.color.colorPrimary)));
        }
    }

    /**
     * Combines a lightened colorPrimaryDark with the given colour; only that colour differs
     * between the selected, not-selected and invalid styles.
     */
    private void setSelectableBackground(RelativeLayout v, Context context, int color) {

        //Set the selectable background
        int lighterColor = SelectableBackgroundGenerator.lightenColor(
                context.getResources().getColor(R.color.colorPrimaryDark));


        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            v.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(
                    context, lighterColor, color));
        } else {
            v.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(
                    context, lighterColor, color));
        }
    }


    public void setRoomInfo(){
        setImages();
        setTitles();
        // The error flag wins in both branches, so there are three outcomes: an errored room
        // always looks invalid, and only an error-free room is styled by its selected flag.
        if(item.getIsSelected()) {
            if(item.hasError())
                showInvalid();
            else
                showSelected();
        }
        else{
            if(item.hasError())
                showInvalid();
            else
                showNotSelected();
        }
        // The plan button appears only for a valid room with at least two plans; for example, one
        // plan or an error gives GONE. The VISIBLE branch sets visibility explicitly because
        // holders are reused across rooms.
        if(item.getPlans().size() <= 1 || item.hasError()) {
            plansButton.setVisibility(View.GONE);

        }
        else{
            plansButton.setVisibility  (View.VISIBLE);
            // The listener reads the item field at click time, so it reports whichever room is
            // bound to the holder then.
            plansButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    adapter.onChangePlan(item.getId());
                }
            });
        }
        // Opens a plain dialog with the room's name as title and its full description as message.
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(item.getName())
                        .setMessage(item.getDescription());

                AlertDialog dialog = builder.create();
                dialog.show();


            }
        });

    }

    public void setImages(){
        // Null and empty galleries both fall back to the app icon, and tapping it opens nothing.
        // Otherwise the first gallery image's thumbnail is shown and tapping it opens the whole
        // gallery.
        if(item.getGalleries() != null && item.getGalleries().size() > 0) {
            setImageGalleryListener(roomImage, item.getGalleries());
            // Shows a placeholder while loading and the app icon on failure; the image is cropped
            // to an IMAGE_SIZE square without a fade-in.
            mPicasso.load(item.getGalleries().get(0).getThumbnailUrl())
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE)
                    .centerCrop()
                    .noFade()
                    .into(roomImage);
        }
        else{
            // Clearing the listener matters because a reused holder may still carry the gallery
            // listener of a room it showed before.
            roomImage.setOnClickListener(null);
            mPicasso.load(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE)
                    .centerCrop()
                    .noFade()
                    .into(roomImage);
        }
    }

    public void setTitles(){
        roomName.setText(item.getName());
        roomDescription.setText(item.getDescription());
        // An error message takes the place of the price line. Otherwise, for an average of 120 and
        // currency name USD, the text becomes "$120 USD " followed by the per-night string.
        if(item.hasError())
            roomNightPrice.setText(item.getError());
        else
            roomNightPrice.setText("$" + item.getSelectedPlan().getPriceAverage() + " " + item.getTypeCurrency().getName() + " " + context.getString(R.string.booking_for_night_text));
    }
    /**
     * Selected style: colorPrimary background with text in the background colour, the reverse of
     * showNotSelected.
     */
    public void showSelected() {
        setSelectableBackground(relativeLayout,context,context.getResources().getColor(R.color.colorPrimary));
        roomName.setTextColor(context.getResources().getColor(R.color.background));
        roomNightPrice.setTextColor(context.getResources().getColor(R.color.background));

    }
    public void showNotSelected() {
        setSelectableBackground(relativeLayout,context,context.getResources().getColor(R.color.background));
        roomName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        roomNightPrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));

    }
    /**
     * Invalid style: text_events background with colorPrimary text.
     */
    public void showInvalid() {
        setSelectableBackground(relativeLayout,context,context.getResources().getColor(R.color.text_events));
        roomName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        roomNightPrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));

    }
    @Override
    public void onClick(View view) {
        Log.d("RoomSearchViewHolder", "Clicked;");

        // Taps on errored rooms are ignored, so only valid rooms can become the selected one.
        if(!item.hasError())
            adapter.onRoomSelected(item.getId());


    }
    /**
     * The listener keeps the gallery list it was given at bind time and builds the dialog from
     * that list on each tap.
     */
    private void setImageGalleryListener(ImageView actualImage, final ArrayList<BookingImage> imagesURLs){
        actualImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGalleryDialogViews(imagesURLs);
            }
        });
    }
    /**
     * The dialog is shown before custom_view_container is looked up, and that lookup goes through
     * the dialog's own layout.
     */
    private void setGalleryDialogViews(final ArrayList<BookingImage> imagesURLs){
        final Context dialogContext = context;
        final SweetAlertDialog dialog = new SweetAlertDialog(dialogContext, SweetAlertDialog.NORMAL_TYPE);
        dialog.show();
        FrameLayout customViewContainer = dialog.findViewById(R.id.custom_view_container);


        // Every page's ImageView is created and its image load started up front, one per gallery
        // image.
        final ArrayList<ImageView> imageViewArrayList = getDialogImageViewArray(dialogContext, imagesURLs);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViewArrayList.size();
            }
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {


                // The prebuilt view serves as the page's key, which isViewFromObject matches by
                // identity. destroyItem removes the view from the container, so the same view can
                // be added again when the page comes back.
                container.addView(imageViewArrayList.get(position));
                return imageViewArrayList.get(position);
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((ImageView)object);
            }
        };

        ViewPager galleryPager = new ViewPager(dialogContext);
        galleryPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setPageMargin(1);
        galleryPager.setVisibility(View.VISIBLE);
        TabLayout tabLayout = new TabLayout(dialogContext);
        // With autoRefresh set to true, the tabs follow the pager adapter, giving one tab per
        // image.
        tabLayout.setupWithViewPager(galleryPager,true);

        customViewContainer.addView(tabLayout);
        customViewContainer.addView(galleryPager);
        customViewContainer.setVisibility(View.VISIBLE);
        // The container is fixed at 700 pixels high and wraps its width.
        customViewContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 700));


        // The confirm button is hidden through the library call and also by setting GONE on its
        // view directly.
        dialog.hideConfirmButton();
        dialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);

        dialog.setTitle(dialogContext.getString(R.string.gallery));


    }
    private ArrayList<ImageView> getDialogImageViewArray(Context context, final ArrayList<BookingImage> imagesURLs){
        // One shared missing-image drawable serves as the placeholder for every page.
        Drawable missingImage = context.getResources().getDrawable(R.drawable.ic_image_default_no_dpi);
        ArrayList<ImageView> imageViewArrayList = new ArrayList<>();
        for (BookingImage singleImage: imagesURLs) {
            ImageView singleImageView = new ImageView(context);
            // No resize is applied, so each page loads the full image.
            mPicasso.load(singleImage.getImageUrl()).placeholder(missingImage).into(singleImageView);
            imageViewArrayList.add(singleImageView);
        }
        return imageViewArrayList;
    }


    public Room getItem() {
        return item;
    }

    public void setItem(Room item) {
        this.item = item;
    }

    /**
     * Callbacks the holder makes with a room's id; RoomsAdapter implements them.
     */
    public interface onRoomSelected{
        void onRoomSelected(long id);
        void onChangePlan(long id);
    }
}
