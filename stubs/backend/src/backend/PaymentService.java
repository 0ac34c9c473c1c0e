/*
 * Stand-in for the card payment (billing) service the booking endpoints charge. That service is
 * not rebuilt: this one charges nothing and answers unpaid. Only a test may replace it (with its
 * own PaymentService, written among the tests) through BackendServer.payments.
 */
package backend;

import com.google.gson.JsonObject;

public interface PaymentService {

    /** Charges the amount to the card of the billing data; true when paid. */
    boolean charge(JsonObject billing, double amount, String currency);

    PaymentService UNPAID = (billing, amount, currency) -> false;
}
