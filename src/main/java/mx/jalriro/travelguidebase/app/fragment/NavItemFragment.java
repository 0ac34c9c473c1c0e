package mx.jalriro.travelguidebase.app.fragment;

/**
 * This interface should be implemented by all fragments that are interested in handling the back
 * button press.
 */
public interface NavItemFragment {

    /**
     * Call to notify that back was pressed. This enables the fragment to control navigation in
     * response to the back press. To prevent further navigation up the chain, the fragment must
     * return true. Otherwise, return false.
     *
     * @return true if the back press was handled, false otherwise.
     */
    boolean onBackPressed();
}
