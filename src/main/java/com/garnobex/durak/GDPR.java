/*
 * Shows a privacy consent notice at most once, for devices judged to be in the EU, when ads are
 * enabled. A stored integer in "gdprStorage" records progress: 0 means never checked, 1 means
 * checked and not EU, and 11 means the notice was scheduled. checkGDPR asks isEU, which tries the
 * network country, the SIM country, the locale country and then the time zone. On an EU result, it
 * stores 11 and posts doDialog to the ads handler.
 */
package com.garnobex.durak;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

public abstract class GDPR {

    /**
     * Two-letter codes matched without regard to case; the list also holds codes of non-member
     * states, and isEU treats every listed code as EU.
     */
    public enum EUCountry {
            AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB,
            GF, PF, TF, EL, UK, ME, IS, AL, RS, TR, MK;
        public static boolean contains(String code) {
            EUCountry[] countries = EUCountry.values();
            for (EUCountry country : countries) {
                if (country.name().equalsIgnoreCase(code)) {
                    return true;
                }
            }
            return false;
        }
    }


    // ======= Non EU cities ==========
    // Kaliningrad, Kiev, Minsk, Moscow, Samara, Simferopol', Uzhgorod, Volgograd, Zaporozhye
    public enum NoEUCity {
        Kaliningrad, Kiev, Minsk, Moscow, Samara, Simferopol, Uzhgorod, Volgograd, Zaporozhye;
        /**
         * The input is lowercased and searched for each city name; for example, "europe/moscow"
         * contains "moscow" and returns true.
         */
        public static boolean containsSubstring(String subString) {
            subString = subString.toLowerCase();
            NoEUCity[] cities = NoEUCity.values();
            for (NoEUCity city : cities) {
                if (subString.contains(city.name().toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
    }



    /**
     * Only values 0 and 1 lead to a check, so after 11 nothing more happens. A non-EU result
     * leaves 1 in place, and the check repeats on later calls.
     */
    public static void checkGDPR(final Context context, final Game game) {
        SharedPreferences prefs = context.getSharedPreferences("gdprStorage", Context.MODE_PRIVATE);
        int gdpr = prefs.getInt("gdpr", 0);
        if (gdpr == 0 || gdpr == 1) {
            if (game.ads.adsEnabled) {
                if (isEU(context)) {
                    // EU
                    SharedPreferences.Editor editor = context.getSharedPreferences("gdprStorage", Context.MODE_PRIVATE).edit();
                    editor.putInt("gdpr", 11);
                    editor.commit();

                    try {
                        // The dialog is run through the ads handler, and any exception from
                        // posting or showing it is swallowed.
                        game.ads.handler.post(new Runnable() {
                            @Override
                            public void run() {  try { doDialog(context, game);  } catch (Exception e) {}  }
                        });
                    }
                    catch (Exception e) {}
                }
                else {
                    // Not EU
                    if (gdpr == 0) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("gdprStorage", Context.MODE_PRIVATE).edit();
                        editor.putInt("gdpr", 1);
                        editor.commit();
                    }
                }
            }
        }
    }

    /**
     * Builds a cancelable notice with no stored choice. The neutral button opens the Russian
     * policy page when language is 1, otherwise the English one, and then dismisses. OK and cancel
     * only dismiss.
     */
    private static void doDialog(final Context context, final Game game) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.gdpr_text);
            builder.setNeutralButton(R.string.gdpr_button_about, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                game.language == 1 ?
                                        "http://policy.example/p/privacy-policy-ru.html" :
                                        "http://policy.example/p/privacy-policy-en.html"));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {}
                    try {
                       dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
            builder.setPositiveButton("  OK  ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
            builder.create().show();
        } catch (Exception e) {}
    }


    /**
     * Returns true at the first source giving a listed code. status 2 records that some source
     * gave a valid two-letter code that is not listed.
     */
    public static boolean isEU(Context context) {
        // 2 = not EU, 0 = undetermined
        int status = 0;

        try {
            // The network country is read only when the phone type is neither CDMA nor none.
            if ((((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) &&
                    (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)) {
                final String simCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
                if (simCountry != null && simCountry.length() == 2) {
                    if (GDPR.EUCountry.contains(simCountry.toUpperCase())) return true;
                    status = 2;
                }
            }
        }
        catch (Exception ex) {
        }

        try {
            final String simCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                if (GDPR.EUCountry.contains(simCountry.toUpperCase())) return true;
                status = 2;
            }
        }
        catch (Exception ex) {
        }

        // A non-EU network or SIM country ends the search before the weaker locale and time zone
        // sources are used.
        if (status == 2) return false;

        try {
            final String simCountry = context.getResources().getConfiguration().locale.getCountry();
            if (simCountry != null && simCountry.length() == 2) {
                if (GDPR.EUCountry.contains(simCountry.toUpperCase())) return true;
                status = 2;
            }
        }
        catch (Exception ex) {
        }

        try {
            // Time zone IDs such as "Europe/Berlin" count as EU, but a listed city like
            // "europe/moscow" does not; IDs shorter than 10 characters are ignored.
            final String txt = TimeZone.getDefault().getID().toLowerCase();
            if (txt.length() >= 10) {
                if (txt.contains("euro") && !GDPR.NoEUCity.containsSubstring(txt)) return true;
                status = 2;
            }
        }
        catch (Exception ex) {
        }

        // If no source gave a usable answer, the device is treated as EU.
        return (status != 2);
    }

}
