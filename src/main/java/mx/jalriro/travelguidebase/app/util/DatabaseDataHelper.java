/*
 * Builds an asset Uri whose path is the id, a slash, then the image tag.
 */
package mx.jalriro.travelguidebase.app.util;

import android.net.Uri;

public class DatabaseDataHelper {

	public static Uri getImagePath(long id,String imageTag){
        return TravelGuidePackage.buildAssetUri(Long.toString(id) + "/" + imageTag);

	}

}
