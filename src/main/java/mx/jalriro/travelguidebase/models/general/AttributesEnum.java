package mx.jalriro.travelguidebase.models.general;

/**
 * Enum used to identify the attributes of a place.
 */
public enum AttributesEnum {

    /**
     * Ordinals follow this declaration order, so reordering changes each constant's ordinal.
     */
    DESCRIPTION, SCHEDULE, PHONE, ADDRESS, PAYMETHODS, PRICE, MENU, FACEBOOK, TWITTER, WEB, VIDEO, PROMO, VIEW_360, RESERVATION, CORREO

}
