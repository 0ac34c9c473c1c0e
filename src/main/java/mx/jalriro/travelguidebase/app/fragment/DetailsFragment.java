/*
 * Shows one place, which PlaceLoader loads from the id in the arguments. The list's non-selectable
 * header holds the image pager, name, description and directions button. The rows below come from
 * AttributesAdapter, which reads mPlace directly. When the place arrives, onLoadFinished fills the
 * header, notifies the adapter, builds the pager and fading action bar, and invalidates the menu
 * so the favourite toggle appears. The toggle writes to or deletes from the favourites DAO, and a
 * tapped attribute starts a dial, mail, map or browser action by its kind.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.sql.SQLException;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.ImagePagerActivity;
import mx.jalriro.travelguidebase.app.fragment.dialog.DirectionModeDialogFragment;
import mx.jalriro.travelguidebase.app.util.AttributeFormatter;
import mx.jalriro.travelguidebase.app.util.CommonIntentTasks;
import mx.jalriro.travelguidebase.app.util.CommonIntents;
import mx.jalriro.travelguidebase.app.util.FadingActionBarHelper;
import mx.jalriro.travelguidebase.app.util.ViewPagerUtilities;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.loader.PlaceLoader;
import mx.jalriro.travelguidebase.models.general.Attribute;
import mx.jalriro.travelguidebase.models.general.AttributesEnum;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.PlaceImage;

/**
 * Details of one place: images, name, description and its attributes (schedule, contact and
 * social links), directions, and the favourite toggle. The favourite is kept in the same
 * favorites table FavoritesFragment lists and PlaceLoader reads.
 */
public class DetailsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<PlaceLoader.PlaceBundle>,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Argument keys; newInstance fills all four, and the getters below read them back.
     */
    private static final String FRAG_ARG_PLACE_ID = "frag_arg_place_id";
    private static final String FRAG_ARG_CATEGORY_NAME = "frag_arg_category_name";
    private static final String FRAG_ARG_CATEGORY_COLOR = "frag_arg_category_color";
    private static final String FRAG_ARG_CATEGORY_ID = "frag_arg_category_id";
    private static final String FRAG_TAG_DIRECTIONS_DIALOG = "frag_tag_directions_dialog";

    private static final int LOADER_ID_PLACE = 1;

    /**
     * The image pager is this fraction of the screen width high.
     */
    private static final float IMAGE_PAGER_HEIGHT_FACTOR = 0.6f;

    private ListView mListView;
    private View mHeader;
    private ViewPager mImagesPager;
    private AttributesAdapter mAdapter;
    private Place mPlace;

    public static DetailsFragment newInstance(long placeId) {
        // Without category data the name and colour are null, so the colour falls back to the
        // primary colour, and a favourite saved from here gets category id -1.
        return newInstance(placeId, null, null, -1);
    }

    public static DetailsFragment newInstance(long placeId, String categoryName,
                                              String categoryColor, long categoryId) {
        Bundle args = new Bundle(4);
        args.putLong(FRAG_ARG_PLACE_ID, placeId);
        args.putString(FRAG_ARG_CATEGORY_NAME, categoryName);
        args.putString(FRAG_ARG_CATEGORY_COLOR, categoryColor);
        args.putLong(FRAG_ARG_CATEGORY_ID, categoryId);

        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the favourite item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.list_details);
        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // attaches it below.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_details, mListView, false);
        mImagesPager = mHeader.findViewById(R.id.pager_details_images);
        // The pager height comes from the screen width and the factor, and is set before the
        // header is laid out.
        mImagesPager.getLayoutParams().height =
                ViewPagerUtilities.calculateImageViewPagerHeight(getActivity(), IMAGE_PAGER_HEIGHT_FACTOR);
        mHeader.findViewById(R.id.bttn_details_directions).setOnClickListener(this);
        // The header is added before setAdapter, which older platform versions require, and as not
        // selectable, so tapping it fires no item click. It also shifts row positions by one,
        // which onItemClick handles.
        mListView.addHeaderView(mHeader, null, false);

        mAdapter = new AttributesAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // initLoader reuses an existing loader when the view is recreated, so the place is not
        // queried twice.
        getLoaderManager().initLoader(LOADER_ID_PLACE, null, this);
    }

    @Override
    public Loader<PlaceLoader.PlaceBundle> onCreateLoader(int id, Bundle args) {
        // The place id is the loader's only input; the category arguments serve only display and
        // favourites.
        return new PlaceLoader(getActivity(), getArguments().getLong(FRAG_ARG_PLACE_ID));
    }

    @Override
    public void onLoadFinished(Loader<PlaceLoader.PlaceBundle> loader, PlaceLoader.PlaceBundle data) {
        if (data.getException() != null) {
            // On failure only the error text shows; mPlace stays null, so the favourite item stays
            // hidden and the directions button does nothing.
            mListView.setVisibility(View.GONE);
            getView().findViewById(R.id.txt_details_error).setVisibility(View.VISIBLE);
            return;
        }

        mPlace = data.getPlace();

        ((TextView) mHeader.findViewById(R.id.txt_details_name)).setText(mPlace.getName());
        ((TextView) mHeader.findViewById(R.id.txt_details_description)).setText(mPlace.getDescription());

        if (mPlace.getAttributes() != null) {
            // Runs before the adapter is notified, so the rows are drawn from the attributes as
            // AttributeFormatter leaves them.
            AttributeFormatter.formatTelephoneNumbers(AttributesEnum.values(), mPlace.getAttributes());
        }
        mAdapter.notifyDataSetChanged();

        // A new pager adapter for each load; a place without images gives zero pages.
        mImagesPager.setAdapter(new PlaceImagesAdapter(getImagesUrls()));

        // Takes the list, pager and header, the place and category names, and the category colour;
        // setup casts the host, so it must be an AppCompatActivity.
        FadingActionBarHelper fadingActionBarHelper = new FadingActionBarHelper(mListView,
                mImagesPager, mHeader, mPlace.getName(), getCategoryName(),
                new ColorDrawable(getCategoryColor()));
        fadingActionBarHelper.setup((AppCompatActivity) getActivity());

        // Triggers onPrepareOptionsMenu again, which now sees mPlace and shows the favourite
        // toggle.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(Loader<PlaceLoader.PlaceBundle> loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_details, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.menu_favorite);
        // The toggle appears once the place is loaded.
        favoriteItem.setVisible(mPlace != null);
        // The checked state, icon and title all follow isFavorite; for example, a favourite shows
        // ic_favorite_on with the remove title.
        if (mPlace != null) {
            favoriteItem.setChecked(mPlace.isFavorite());
            favoriteItem.setIcon(mPlace.isFavorite()
                    ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
            favoriteItem.setTitle(mPlace.isFavorite()
                    ? R.string.remove_from_favorites : R.string.add_to_favorites);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, such as the up arrow, go to the default handling.
        if (item.getItemId() != R.id.menu_favorite) {
            return super.onOptionsItemSelected(item);
        }

        try {
            if (mPlace.isFavorite()) {
                // Removing deletes the row whose id is the place id. Adding stores the place id,
                // category name and category id, and createOrUpdate updates an existing row rather
                // than failing on it.
                DatabaseHelper.getInstance(getActivity()).getFavoriteDao().deleteById(mPlace.getId());
            } else {
                DatabaseHelper.getInstance(getActivity()).getFavoriteDao().createOrUpdate(
                        new Favorite(mPlace.getId(), getCategoryName(), getArguments().getLong(FRAG_ARG_CATEGORY_ID)));
            }
            // The in-memory flag flips only after the database call succeeds; on SQLException it
            // keeps its old value and a toast reports the error.
            mPlace.setIsFavorite(!mPlace.isFavorite());
        } catch (SQLException e) {
            Toast.makeText(getActivity(), R.string.error_saving_favorite, Toast.LENGTH_SHORT).show();
        }

        // Rebuilds the menu either way, so the icon and title match the flag.
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the directions button registers this listener.
        if (mPlace != null) {
            // Before the place loads there are no coordinates, so the tap is ignored.
            DirectionModeDialogFragment.newInstance(mPlace.getLatitude(), mPlace.getLongitude())
                    .show(getChildFragmentManager(), FRAG_TAG_DIRECTIONS_DIALOG);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's header-wrapped adapter, so position 1 is the
        // first attribute; mAdapter.getItem(position) would be one row off.
        Attribute attribute = (Attribute) parent.getItemAtPosition(position);
        String value = attribute.getTitle();

        // The kind decides the action; value is the attribute's title, used as the phone number,
        // mail address or URL.
        switch (getAttributeType(attribute)) {
            case PHONE:
                CommonIntentTasks.startActionOrShowToast(getActivity(),
                        new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)),
                        getString(R.string.error_phone_app_not_available));
                break;
            case CORREO:
                CommonIntentTasks.sendMail(getActivity(), new String[]{value}, mPlace.getName(),
                        null, getString(R.string.error_email_app_not_available));
                break;
            // An address row ignores its text and opens maps at the place's coordinates, labelled
            // with its name.
            case ADDRESS:
                CommonIntentTasks.startActionOrShowToast(getActivity(),
                        CommonIntents.makeMapsIntent(mPlace.getLatitude(), mPlace.getLongitude(), mPlace.getName()),
                        getString(R.string.error_map_app_not_available));
                break;
            // Each of these link kinds opens its title as a web address.
            case FACEBOOK:
            case TWITTER:
            case WEB:
            case VIDEO:
            case MENU:
            case VIEW_360:
            case RESERVATION:
                CommonIntentTasks.openWebBrowser(getActivity(), value,
                        getString(R.string.error_browser_not_available));
                break;
            // Other kinds, such as SCHEDULE, do nothing on tap.
            default:
                break;
        }
    }

    private AttributesEnum getAttributeType(Attribute attribute) {
        // The attribute id serves as the enum ordinal; for example, id 2 maps to the third
        // AttributesEnum constant.
        return AttributesEnum.values()[(int) attribute.getId()];
    }

    private String getCategoryName() {
        return getArguments().getString(FRAG_ARG_CATEGORY_NAME);
    }

    /**
     * The category colour, or the app's primary colour when none (or an unreadable one) was given.
     */
    private int getCategoryColor() {
        String color = getArguments().getString(FRAG_ARG_CATEGORY_COLOR);
        try {
            // parseColor throws on a null or unreadable string. "#FF5722" parses, while the null
            // colour from the one-argument newInstance falls back to colorPrimary.
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        }
    }

    private String[] getImagesUrls() {
        PlaceImage[] images = mPlace.getImages();
        // A place without images yields an empty array, so the pager gets no pages.
        if (images == null) {
            return new String[0];
        }
        // The URLs keep the images' order, so pager positions match array indexes.
        String[] urls = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            urls[i] = images[i].getUrl();
        }
        return urls;
    }

    /**
     * Header gallery: one image per page; a tap opens the full-screen pager on that image.
     */
    private class PlaceImagesAdapter extends PagerAdapter {

        private final String[] mUrls;

        PlaceImagesAdapter(String[] urls) {
            mUrls = urls;
        }

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picasso loads into the page asynchronously; the default image shows while loading
            // and when the load fails.
            Picasso.with(getActivity())
                    .load(mUrls[position])
                    .placeholder(R.drawable.ic_image_default_no_dpi)
                    .error(R.drawable.ic_image_default_no_dpi)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                    // The whole URL array plus the tapped position let the full-screen pager open
                    // on the same image, with the others reachable by swiping.
                    intent.putExtra(ImagePagerActivity.EXTRA_IMAGES_ARRAY, mUrls);
                    intent.putExtra(ImagePagerActivity.EXTRA_INITIAL_IMAGE_POSITION, position);
                    intent.putExtra(ImagePagerActivity.EXTRA_BAR_COLOR, getCategoryColor());
                    intent.putExtra(ImagePagerActivity.EXTRA_NAME, mPlace.getName());
                    startActivity(intent);
                }
            });
            // The pager expects the page to be added to the container here and removed again in
            // destroyItem.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One row per attribute: an icon for its kind, its value and its description.
     */
    private class AttributesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until a place with attributes is loaded; the list only asks getItem for
            // positions below this count.
            return (mPlace == null || mPlace.getAttributes() == null) ? 0 : mPlace.getAttributes().length;
        }

        @Override
        public Object getItem(int position) {
            return mPlace.getAttributes()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old content, so the icon, title, description and its
            // visibility are all set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_list_attribute, parent, false);
            }
            Attribute attribute = (Attribute) getItem(position);

            ((ImageView) convertView.findViewById(R.id.img_attribute))
                    .setImageResource(getIconResource(getAttributeType(attribute)));
            ((TextView) convertView.findViewById(R.id.txt_attribute_title)).setText(attribute.getTitle());
            TextView description = convertView.findViewById(R.id.txt_attribute_description);
            description.setText(attribute.getDescription());
            // TextUtils.isEmpty also covers null, so a missing or empty description hides the line
            // rather than leaving a blank gap.
            description.setVisibility(TextUtils.isEmpty(attribute.getDescription()) ? View.GONE : View.VISIBLE);

            return convertView;
        }

        private int getIconResource(AttributesEnum type) {
            switch (type) {
                case SCHEDULE:
                    return R.drawable.ic_schedule_color;
                case PHONE:
                    return R.mipmap.ic_phone_color;
                case ADDRESS:
                    return R.mipmap.ic_location_color;
                case CORREO:
                    return R.mipmap.ic_mail_color;
                case FACEBOOK:
                    return R.mipmap.ic_facebook_color;
                case TWITTER:
                    return R.mipmap.ic_twitter_color;
                case VIDEO:
                    return R.drawable.ic_play_color;
                case WEB:
                case MENU:
                case VIEW_360:
                case RESERVATION:
                    return R.mipmap.ic_web_color;
                // Kinds without a case here get 0, which names no resource.
                default:
                    return 0;
            }
        }
    }
}
