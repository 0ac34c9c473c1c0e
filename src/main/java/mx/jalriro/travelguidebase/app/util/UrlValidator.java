package mx.jalriro.travelguidebase.app.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class UrlValidator {

    public final static String BASE_URL = "http://scanner-site.example/qr/";

    public static final int PLACE_ID_POSITION = 0;

    public static final int LOCATION_IDENTIFIER_POSITION = 1;


    private UrlValidator() {
    }

    public static boolean validateUrl(String url) {
        return (url.startsWith("http") || url.startsWith("https") || url.startsWith("www."));
    }

    /**
     * Method to check if the URL is valid for Travelguide
     * @param url: String containing the url resulted to scan
     * @return boolean if url is valid to show TG info
     */
    public static boolean isUrlValid(String url) {
        if (url.contains(BASE_URL)) {
            ArrayList<String> tokens = getTokens(url);
            if (tokens.size() == 2) {
                try {
                    Integer.parseInt(tokens.get(PLACE_ID_POSITION));
                    String locationIdentifier = tokens.get(LOCATION_IDENTIFIER_POSITION);
                    if (locationIdentifier.equals("camp")) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Method that gets the tokens from url
     * @param url the url whose last path segment is split on '-'
     * @return list with all tokens from url
     */
    public static ArrayList<String> getTokens(String url) {
        url = url.substring(url.lastIndexOf("/") + 1);
        ArrayList<String> tokens = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(url, "-");
        while (st.hasMoreElements()) {
            tokens.add(st.nextToken());
        }
        return tokens;
    }

    /**
     * Method that parse the URL with 'http' to open
     * in web browser
     */
    public static String parseWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        return url;
    }
}
