package mx.jalriro.travelguidebase.app.util;

import mx.jalriro.travelguidebase.models.general.Attribute;
import mx.jalriro.travelguidebase.models.general.AttributesEnum;

/**
 * Rewrites phone attributes so they can be used to place a call.
 */
public class AttributeFormatter {

    /**
     * @param originalTelephoneNumber String containing the original telephone number from the fetched {@link Attribute} list.
     * @return A valid telephone number by replacing each invalid character on the original telephone number.
     */
    public static String formatTelephone(String originalTelephoneNumber){
        // Keeps digits only, so "(55) 1234-5678" becomes "5512345678". A leading '+' is dropped,
        // and input with no digits gives "".
        return originalTelephoneNumber.replaceAll("[^0-9]","");
    }


    /**
     * Updates the array of {@link Attribute}s, reformatting the telephone numbers to meet
     * the ACTION_CALL requirements.
     *
     * @param categoryAttributeList       {@link AttributesEnum} representing the {@link Attribute}s of the selected category.
     * @param attributesOfPuntoDeInteres  An {@link Attribute} array containing the {@link Attribute}s to modify.
     */

    public static void formatTelephoneNumbers(AttributesEnum[] categoryAttributeList, Attribute[] attributesOfPuntoDeInteres){
        for (Attribute attributeCurrent : attributesOfPuntoDeInteres) {
            // The attribute id is used as an index into categoryAttributeList, so every id must be
            // within that array's bounds. Matching attributes are changed in place.
            if (categoryAttributeList[(int) attributeCurrent.getId()] == AttributesEnum.PHONE) {
                attributeCurrent.setTitle(formatTelephone(attributeCurrent.getTitle()));
            }
        }
    }


}
