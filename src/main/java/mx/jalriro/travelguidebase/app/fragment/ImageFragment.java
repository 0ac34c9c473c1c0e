/*
 * Shows one image that fills the fragment. newInstance stores the path and its source in the
 * arguments bundle, onCreateView builds a full-size ImageView, and onViewCreated reads both
 * arguments back and has Picasso load into that view. The source picks the loader input: ASSET
 * paths go through TravelGuidePackage.buildAssetUri, and INTERNET paths are passed to Picasso
 * unchanged. Instances need the arguments from newInstance, since the getters read getArguments()
 * with no null check.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

//Fragmento que contiene una imagen
public class ImageFragment extends Fragment {
    private static final String FRAG_ARG_IMAGE = "frag_arg_image";
    private static final String FRAG_ARG_IMAGE_SOURCE = "frag_arg_image_source";
    private ImageView mImageView;

    /**
     *
     * @param imagePath image path (URL or android asset)
     * @param imageSource Image source is an enum IMAGE_SOURCE
     * @return fragment instance
     */
    public static ImageFragment newInstance(String imagePath, IMAGE_SOURCE imageSource){

        // The initial capacity of 2 matches the two entries stored below.
        Bundle args = new Bundle(2);
        args.putString(FRAG_ARG_IMAGE, imagePath);
        args.putSerializable(FRAG_ARG_IMAGE_SOURCE, imageSource);

        ImageFragment imgFragment = new ImageFragment();
        imgFragment.setArguments(args);
        return imgFragment;
    }

    public ImageFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);

        // CENTER_CROP scales the image, keeping its aspect ratio, until it covers both dimensions,
        // and crops the overflow.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return mImageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so mImageView already exists when Picasso targets it.
        Picasso picasso = Picasso.with(getActivity());
        // equals is called on the stored enum, so the source argument must be present or this line
        // throws.
        if(getImageSourceFromArgs().equals(IMAGE_SOURCE.ASSET)){
            picasso
                    .load(TravelGuidePackage.buildAssetUri(getImagePathFromArgs()))
                    .into(mImageView);
        }else{
            picasso
                    .load(getImagePathFromArgs())
                    .into(mImageView);
        }
    }

    private String getImagePathFromArgs(){
        return getArguments().getString(FRAG_ARG_IMAGE);
    }

    private IMAGE_SOURCE getImageSourceFromArgs(){
        return (IMAGE_SOURCE) getArguments().getSerializable(FRAG_ARG_IMAGE_SOURCE);
    }

    public enum IMAGE_SOURCE{
        INTERNET, ASSET
    }

}
