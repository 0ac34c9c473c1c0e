/*
 * One tutorial page: an image from the app's assets above a single button. Picasso loads the image
 * through TravelGuidePackage.buildAssetUri. The interaction type given to newInstance sets the
 * button label. When the button is tapped, that type goes back unchanged to the host through
 * Callbacks, so the host decides what skipping or ending does.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

/**
 * A tutorial page showing an asset image with a button that skips or ends the tutorial. The host
 * activity implements Callbacks.
 */
public class TutorialInteractivePageFragment extends Fragment implements View.OnClickListener {

    private static final String FRAG_ARG_IMAGE = "frag_arg_image";
    private static final String FRAG_ARG_INTERACTION_TYPE = "frag_arg_interaction_type";

    public enum INTERACTION_TYPE {
        SKIP_TUTORIAL, END_TUTORIAL
    }

    private Callbacks mCallbacks;

    public static TutorialInteractivePageFragment newInstance(String assetImagePath,
                                                              INTERACTION_TYPE interactionType) {
        // assetImagePath becomes a Uri through buildAssetUri in onCreateView. The enum is stored
        // as a Serializable and read back by getInteractionType.
        Bundle args = new Bundle(2);
        args.putString(FRAG_ARG_IMAGE, assetImagePath);
        args.putSerializable(FRAG_ARG_INTERACTION_TYPE, interactionType);

        TutorialInteractivePageFragment fragment = new TutorialInteractivePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An unchecked cast: a host that does not implement Callbacks throws ClassCastException
        // here, at attach.
        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A tap after detach finds null here and is ignored in onClick.
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_interactive_page, container, false);

        Picasso.with(getActivity())
                .load(TravelGuidePackage.buildAssetUri(getArguments().getString(FRAG_ARG_IMAGE)))
                .into((ImageView) view.findViewById(R.id.img_tutorial_page));

        Button button = view.findViewById(R.id.bttn_tutorial_interaction);
        // Only SKIP_TUTORIAL gets the skip label; END_TUTORIAL, or a missing type, shows the end
        // label.
        button.setText(getInteractionType() == INTERACTION_TYPE.SKIP_TUTORIAL
                ? R.string.skip_tutorial : R.string.end_tutorial);
        button.setOnClickListener(this);
        return view;
    }

    private INTERACTION_TYPE getInteractionType() {
        // Returns null if the arguments lack the type. The label choice then falls to
        // END_TUTORIAL, and the host receives null on a tap.
        return (INTERACTION_TYPE) getArguments().getSerializable(FRAG_ARG_INTERACTION_TYPE);
    }

    @Override
    public void onClick(View v) {
        if (mCallbacks != null) {
            mCallbacks.onTutorialInteraction(getInteractionType());
        }
    }

    public interface Callbacks {
        void onTutorialInteraction(INTERACTION_TYPE interactionType);
    }
}
