/*
 * Builds the app's namespaced identifiers from the package string NAME: intent extra keys,
 * actions, the content provider authority and base URI, resource and asset URIs, and content MIME
 * types.
 */
package mx.jalriro.travelguidebase.app.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

public final class TravelGuidePackage {

    public static final String NAME = "mx.jalriro.travelguideislamujeres";

    private TravelGuidePackage() {

    }

    /**
     * For example, "placeId" gives NAME + ".extra.placeId". A null or empty name throws
     * IllegalArgumentException, as it does in buildAction.
     */
    public static final String buildExtraKey(final String extraName) {
        if (TextUtils.isEmpty(extraName)) {
            throw new IllegalArgumentException("extra name cannot be null or an empty string");
        }
        return NAME + ".extra." + extraName;
    }

    public static final String buildAction(final String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            throw new IllegalArgumentException("action name cannot be null or an empty string");
        }
        return NAME + ".action." + actionName;
    }

    public static final Uri buildResUri(final int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + NAME + "/" + resId);
    }

    public static final Uri buildAssetUri(final String fileName) {
        return Uri.parse(ContentResolver.SCHEME_FILE + ":///android_asset/" + fileName);
    }

    public static final Uri buildBaseUri() {
        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + buildContentAuthority());
    }

    /**
     * For example, ("place", "list") gives "vnd.android.cursor.dir/vnd.place.list"; the item
     * variant below differs only in using "item".
     */
    public static final String buildContentType(final String contentType, final String mimeDir) {
        return "vnd.android.cursor.dir/vnd." + contentType + "." + mimeDir;
    }

    public static final String buildContentItemType(final String contentType,
                                                    final String mimeItem) {
        return "vnd.android.cursor.item/vnd." + contentType + "." + mimeItem;
    }

    public static final String buildContentAuthority() {
        return NAME + ".provider";
    }
}
