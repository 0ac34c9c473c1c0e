package mx.jalriro.travelguidebase.network;

/**
 * Where the backend lives. The base URL is a setting: the system property "backend.url"
 * (runs and tests point it at this machine), else the backend's own address.
 */
public class TravelGuideApiBaseUrl {

    public static final String BASE_URL_PROPERTY = "backend.url";
    public static final String DEFAULT_BASE_URL = "http://backend.example/";

    private static final String PRIVACY_POLICY_PAGE = "pages/privacy";
    private static final String TERMS_AND_CONDITIONS_PAGE = "pages/terms";

    private TravelGuideApiBaseUrl() {
    }

    /**
     * The base URL, always ending in "/".
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getPrivacyPolicyPage() {
        return getBaseUrl() + PRIVACY_POLICY_PAGE;
    }

    public static String getTermsAndConditionPage() {
        return getBaseUrl() + TERMS_AND_CONDITIONS_PAGE;
    }
}
