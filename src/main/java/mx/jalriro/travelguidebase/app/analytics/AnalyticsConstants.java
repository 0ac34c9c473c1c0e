/*
 * Holds the fixed strings and ints passed to AnalyticsSingleton, grouped by use in nested constant
 * classes.
 */
package mx.jalriro.travelguidebase.app.analytics;

/**
 * Names of the screens, events, actions and custom dimensions reported to AnalyticsSingleton.
 */
public final class AnalyticsConstants {

    /**
     * Private, so the holder class is never instantiated.
     */
    private AnalyticsConstants() {
    }

    /**
     * Screen names for sendScreenView and sendScreenViewWithDimension.
     */
    public static final class Screen {
        public static final String ABOUT = "About";
        public static final String ATTRACTIONS_SUBCATEGORIES_IN_CATEGORY = "Attractions subcategories in category";
        public static final String FAVORITES = "Favorites";
        public static final String PROMOTIONS = "Promotions";
        public static final String PROMOTIONS_IN_CATEGORY = "Promotions in category";
    }

    /**
     * Event strings for sendEvent.
     */
    public static final class Event {
        public static final String ABOUT_SCREEN = "About screen";
        public static final String NEARBY_MAP_EVENT = "Nearby map";
    }

    public static final class Action {
        public static final String ACTION_SELECT_PLACE = "Select place";
        public static final String ACTION_SHARE = "Share";
        public static final String ACTION_SHOW_CHANGELOG = "Show changelog";
        public static final String ACTION_SHOW_OPEN_SOURCE_LICENSES = "Show open source licenses";
        public static final String ACTION_SHOW_PRIVACY_POLICY = "Show privacy policy";
        public static final String ACTION_SHOW_TERMS_AND_CONDITIONS = "Show terms and conditions";
    }

    /**
     * Indexes of the custom dimensions.
     */
    public static final class Dimension {
        /**
         * Passed as the dimension argument of sendScreenViewWithDimension, with a value from
         * getDimensionValue; for example, "Beaches" and "12" give "Beaches (12)".
         */
        public static final int CATEGORY_DIMENSION = 1;
        public static final int CATEGORY_PROMOTION_DIMENSION = 2;
    }
}
