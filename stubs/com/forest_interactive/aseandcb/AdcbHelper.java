// Stand-in for the carrier-billing SDK's helper: it accepts only the paid status, and offers
// billing in the ASEAN members' countries (SIM country, else network country).
package com.forest_interactive.aseandcb;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class AdcbHelper {

    static final String STATUS_PAID = "200";
    static final String STATUS_UNPAID = "402";
    private static final List<String> COUNTRIES = Arrays.asList("bn", "id", "kh", "la", "mm", "my", "ph", "sg", "th", "vn");

    private final Context context;

    AdcbHelper(Context context) {
        this.context = context;
    }

    public boolean checkPayment(String statusCode, String service) {
        return STATUS_PAID.equals(statusCode);
    }

    public boolean isCountryAvailable() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephony.getNetworkCountryIso();
        }
        return COUNTRIES.contains(country);
    }
}
