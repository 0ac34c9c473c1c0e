/*
 * Shows one image in a zoomable TouchImageView that is built in code and loaded by Picasso from
 * the path in the arguments. The boolean stored with the path decides how the image is loaded and
 * which fallback images it gets. When it is set, the large placeholder and error images come from
 * ImagesHelper. Otherwise the path goes to Picasso as a string, with the same default drawable as
 * placeholder and error image.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.app.widget.TouchImageView;

/**
 * One page of ImagePagerActivity: a zoomable image. Database images are parsed as a Uri, as in
 * ImageActivity.
 */
public class TouchImageFragment extends Fragment {

    private static final String FRAG_ARG_IMAGE_PATH = "frag_arg_image_path";
    private static final String FRAG_ARG_IS_FROM_DB = "frag_arg_is_from_db";
    private TouchImageView mTouchImageView;

    public static Fragment newInstance(String imagePath, boolean isFromDb) {

        // The capacity of 2 covers the path and the flag.
        Bundle args = new Bundle(2);
        args.putString(FRAG_ARG_IMAGE_PATH, imagePath);
        args.putBoolean(FRAG_ARG_IS_FROM_DB, isFromDb);

        TouchImageFragment fragment = new TouchImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TouchImageFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the view fills its parent through its own layout params.
        mTouchImageView = new TouchImageView(getActivity());
        mTouchImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return mTouchImageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Picasso picasso = Picasso.with(getActivity());
        // In both branches the placeholder shows while the image loads and is swapped for the
        // error image if the load fails.
        if (getArguments().getBoolean(FRAG_ARG_IS_FROM_DB)) {
            picasso
                    .load(Uri.parse(getImagePathFromArgs()))
                    .error(ImagesHelper.getLargeErrorImageResource())
                    .placeholder(ImagesHelper.getLargeDefaultImageResource())
                    .into(mTouchImageView);
        } else {
            // The path is passed to Picasso as a plain string, which Picasso resolves itself.
            picasso
                    .load(getImagePathFromArgs())
                    .error(R.drawable.ic_image_default_no_dpi)
                    .placeholder(R.drawable.ic_image_default_no_dpi)
                    .into(mTouchImageView);
        }
    }

    private String getImagePathFromArgs() {
        return getArguments().getString(FRAG_ARG_IMAGE_PATH);
    }

}
