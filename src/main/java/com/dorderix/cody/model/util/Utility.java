/*
 * Static helpers for relative-time labels and date formatting, network state checks, app
 * preferences, share and map intents, progress dialogs, tab views and soft-keyboard handling.
 * Several methods share the private SharedPreferences file "MyPrefsFile", using keys for the
 * connection setting, per-class download states and the pager position. isConnectionValid combines
 * the saved connection setting with isConnectedWifi and isConnectedMobile, and both of those go
 * through getNetworkInfo. formateDate builds its labels from computeDiff and isDefaultTime, then
 * formats them with getStringFromDate. Many preference and connectivity helpers check for a null
 * Context and return a fixed default; isNetworkAvailable and the pager position helpers do not.
 */
package com.dorderix.cody.model.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Utility {

    public static boolean sDisableFragmentAnimations;

    /**
     * True only when Build.FINGERPRINT starts with "generic"; the prefix test is case-sensitive.
     */
    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic");
    }

    /**
     * A string made only of spaces is not empty here, so callers that need trimming must trim
     * first.
     */
    public static boolean isNullOrEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Formats with the default locale and time zone. Any exception, such as a bad pattern or a
     * null date, is swallowed and an empty string is returned.
     */
    public static String getStringFromDate(Date date, final String format) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format);
            return fmt.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same as above, but with an explicit locale and zone. TimeZone.getTimeZone falls back to GMT
     * for an unrecognized ID, so a misspelled zone name raises nothing and quietly gives GMT
     * output.
     */
    public static String getStringFromDate(Date date, final String format, final String timeZone, Locale locality) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format, locality);
            fmt.setTimeZone(TimeZone.getTimeZone(timeZone));
            return fmt.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Has no null check, so a null context throws. Returns true only when an active network exists
     * and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the stored connection mode under the key "connectionSettting". It defaults to 1 when
     * the key is unset or the context is null. isConnectionValid treats 1 as Wi-Fi only and 2 as
     * Wi-Fi or mobile.
     */
    public static int getSavedConnectionSettings(Context context) {
        if (context != null) {
            SharedPreferences sharedPrefs =
                    context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            return sharedPrefs.getInt("connectionSettting", 1);
        } else return 1;
    }

    /**
     * Stores the state under "downloadState_" plus the class id, so class 42 maps to
     * "downloadState_42". commit() writes synchronously on the calling thread, and its boolean
     * result is ignored.
     */
    public static void updateOverallDownloadState(Context context, int classId, int state) {
        if (context != null) {
            SharedPreferences sharedPrefs =
                    context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("downloadState_" + classId, state);
            editor.commit();
        }
    }

    /**
     * Reads the same per-class key that updateOverallDownloadState writes. Returns 3 when no state
     * was saved or the context is null.
     */
    public static int getDownloadsState(Context context, int classId) {
        if (context != null) {
            SharedPreferences sharedPrefs =
                    context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            return sharedPrefs.getInt("downloadState_" + classId, 3);
        } else return 3;
    }

    /**
     * Requires the active network to be connected and of type Wi-Fi; a null context or no active
     * network gives false.
     */
    public static boolean isConnectedWifi(Context context) {
        if (context != null) {
            NetworkInfo info = getNetworkInfo(context);
            return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    /**
     * Mobile counterpart of isConnectedWifi, with the same null handling.
     */
    public static boolean isConnectedMobile(Context context) {
        if (context != null) {
            NetworkInfo info = getNetworkInfo(context);
            return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
        }
        return false;
    }

    /**
     * Shared by the Wi-Fi and mobile checks. Returns null for a null context or when the system
     * reports no active network.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Checks whether the current link matches the saved mode. For example, saved 1 on Wi-Fi gives
     * true and saved 1 on mobile gives false. Saved 2 accepts either link, and any other saved
     * value gives false.
     */
    public static boolean isConnectionValid(Context context) {
        if (context != null) {
            int saved = getSavedConnectionSettings(context);
            boolean mobile = isConnectedMobile(context);
            boolean wifi = isConnectedWifi(context);

            if (saved == 1 && wifi && !mobile) return true;
            else if (saved == 2 && (wifi || mobile)) return true;
            else return false;
        }
        return false;
    }

    /**
     * True for a connected Wi-Fi or mobile network; other network types, such as Ethernet, count
     * as not connected here.
     */
    public static boolean isConnected(Context context) {
        if (context != null) {
            boolean mobile = isConnectedMobile(context);
            boolean wifi = isConnectedWifi(context);

            if (wifi || mobile) return true;
            else return false;
        }
        return false;
    }

    /**
     * Flags the case where the saved mode is 1 but the device is on mobile data. A null context
     * gives false, because the two delegates return 1 and false.
     */
    public static boolean isConnectionInvalid(Context context) {
        int saved = getSavedConnectionSettings(context);
        boolean mobile = isConnectedMobile(context);
        if (saved == 1 && mobile) return true;
        else return false;
    }

    /**
     * Passes a fixed key string and the plain text to SimpleCrypto.encrypt. Any exception is
     * swallowed, so callers get null on failure and must check for it.
     */
    public static String encryptPassword(String plainPassword) {
        String password = null;
        try {
            password = SimpleCrypto.encrypt("my password", plainPassword);
        } catch (Exception e) {
        }

        return password;
    }

    /**
     * Reverse of encryptPassword with the same fixed key string; returns null when decryption
     * throws.
     */
    public static String dycryptPassword(String encryptedPassword) {
        String password = null;
        try {
            password = SimpleCrypto.decrypt("my password", encryptedPassword);
        } catch (Exception e) {
        }

        return password;
    }

    /**
     * Measures date2 minus date1, so the result is negative when date2 is earlier. TimeUnit
     * conversions truncate toward zero, so 90 minutes in HOURS gives 1. A null timeUnit throws in
     * the switch.
     */
    public static long getDateDiff(Date date1, Date date2, UtilityTimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        switch (timeUnit) {
            case SECONDS:
                return TimeUnit.MILLISECONDS.toSeconds(diffInMillies);
            case MINUTES:
                return TimeUnit.MILLISECONDS.toMinutes(diffInMillies);
            case HOURS:
                return TimeUnit.MILLISECONDS.toHours(diffInMillies);
            case DAYS:
                return TimeUnit.MILLISECONDS.toDays(diffInMillies);
            default:
                return 0;
        }
    }

    public static void openEmail(String email, Context context) {
        // EXTRA_EMAIL expects a String array, so the single recipient is wrapped in one; the
        // subject and body are each a single space.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        share.putExtra(Intent.EXTRA_SUBJECT, " ");
        share.putExtra(Intent.EXTRA_TEXT, " ");
        share.setType("text/html");
        context.startActivity(Intent.createChooser(share, "Send mail"));
    }

    /**
     * Same as the two-argument version but with a caller-supplied subject; the body stays a single
     * space.
     */
    public static void openEmail(String subject, String email, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, " ");
        share.setType("text/html");
        context.startActivity(Intent.createChooser(share, "Send mail"));
    }

    /**
     * Started for a result, so the given activity receives requestCode in onActivityResult after
     * the chooser returns.
     */
    public static void openEmail(String subject, String email, String message, Activity activity, int requestCode) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.setType("text/html");
        activity.startActivityForResult(Intent.createChooser(share, "Send mail"), requestCode);
    }

    public static void openSMS(Activity activity, String message, int requestCode) {
        // An sms: URI with an empty number leaves the recipient unset; the text travels in the
        // sms_body extra.
        Uri uri = Uri.fromParts("sms", "", null);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", message);
        activity.startActivityForResult(Intent.createChooser(it, "Send Text"), requestCode);
    }

    public static void openMap(float latitude, float longitude, String city, Context context) {
        //Creating a location string using the GPS coordinates
        String location;
        // A city that is null, empty or only spaces falls through to the coordinates. The name is
        // URI-encoded so that spaces and commas survive inside the query.
        if (city != null && city.length() != 0 && city.trim().length() != 0) {
            location = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(city));
        } else {
            // Locale.ENGLISH keeps the decimal separator a period: latitude 40.5 and longitude
            // -3.7 give "geo:40.500000,-3.700000".
            location = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
        context.startActivity(i);
    }

    /**
     * Builds a relative label from the time between date and the current clock. systemDate is used
     * only by isDefaultTime, to choose whether a time of day is appended. A null date gives an
     * empty string.
     */
    public static String formateDate(Date date, Date systemDate) {

        if(date == null) return "";

        Date source_date = systemDate;
        Date programed_date = date;

        // difference between the given date and the current time
        Map<TimeUnit, Integer> diff = computeDiff(programed_date, new Date());

        //If Date is Less than 1 day
        if (diff.get(TimeUnit.DAYS) == 0) {
            // Within one day, the unit is chosen by size: seconds when under a minute, minutes
            // when under an hour, otherwise hours.
            if (diff.get(TimeUnit.HOURS) < 1) {
                // Exactly 1 second uses the singular; any other count, including 0, uses the
                // plural.
                if (diff.get(TimeUnit.MINUTES) < 1)

                    if (diff.get(TimeUnit.SECONDS) == 1)
                        return String.format("%d second ago", diff.get(TimeUnit.SECONDS));
                    else
                        return String.format("%d seconds ago", diff.get(TimeUnit.SECONDS));
                else {
                    // Leftover seconds round the minutes: 2 min 40 s gives 2 + round(40/60.0) = 3
                    // minutes ago.
                    long minutes = diff.get(TimeUnit.MINUTES) + Math.round(diff.get(TimeUnit.SECONDS) / 60.0);
                    if (minutes == 1)
                        return String.format("%d minute ago", minutes);
                    else
                        return String.format("%d minutes ago", minutes);
                }
            } else {
                // Leftover minutes round the hours: 5 h 30 min gives 5 + round(0.5) = 6 hours ago,
                // and 23 h 45 min gives 24 hours ago because DAYS is still 0.
                long hours = diff.get(TimeUnit.HOURS) + Math.round(diff.get(TimeUnit.MINUTES) / 60.0);
                if (hours == 1)
                    return String.format("%d hour ago", hours);
                else
                    return String.format("%d hours ago", hours);
            }
        } else {
            //If Date is more than 1 day

            if (diff.get(TimeUnit.DAYS) == 1) {
                // One full day back gives "Yesterday " alone when isDefaultTime is true. Otherwise
                // the quoted literal in the pattern is followed by the date's own h:mm a time.
                if (isDefaultTime(programed_date, source_date))
                    return "Yesterday ";
                else
                    return Utility.getStringFromDate(programed_date, "'Yesterday ' h:mm a");
            } else {
                // Days 2 through 6 show the weekday name; 7 or more show the abbreviated month and
                // day. Each adds h:mm a unless isDefaultTime is true.
                if (diff.get(TimeUnit.DAYS) < 7) {
                    if (isDefaultTime(programed_date, source_date))
                        return Utility.getStringFromDate(programed_date, "EEEE");
                    else
                        return Utility.getStringFromDate(programed_date, "EEEE h:mm a");
                } else {
                    if (isDefaultTime(programed_date, source_date))
                        return Utility.getStringFromDate(programed_date, "MMM d");
                    else
                        return Utility.getStringFromDate(programed_date, "MMM d h:mm a");
                }
            }
        }
    }

    /**
     * Compares the two dates field by field in the default calendar and zone. Returns true when
     * the year, month, day or hour differ, or when the programmed minute exceeds the source minute
     * by more than 1. With the same hour, minutes 13 versus 10 give true, and 10 versus 13 give
     * false since -3 is not above 1. A null source gives false; programed_date must be non-null.
     */
    public static boolean isDefaultTime(Date programed_date, Date source_date) {
        if (null == source_date) {
            return false;
        }
        boolean isDefaultTime = false;
        Calendar programmedDate = Calendar.getInstance();
        programmedDate.setTime(programed_date);

        Calendar srcDate = Calendar.getInstance();
        srcDate.setTime(source_date);

        if ((programmedDate.get(Calendar.YEAR) != srcDate.get(Calendar.YEAR)) ||
                (programmedDate.get(Calendar.MONTH) != srcDate.get(Calendar.MONTH)) ||
                (programmedDate.get(Calendar.DAY_OF_MONTH) != srcDate.get(Calendar.DAY_OF_MONTH)) ||
                (programmedDate.get(Calendar.HOUR_OF_DAY) != srcDate.get(Calendar.HOUR_OF_DAY)) ||
                ((programmedDate.get(Calendar.MINUTE) - srcDate.get(Calendar.MINUTE)) > 1)) {
            isDefaultTime = true;
        }
        return isDefaultTime;
    }


    /**
     * Units accepted by getDateDiff; its switch maps each one to the matching TimeUnit conversion.
     */
    public enum UtilityTimeUnit {
        SECONDS,
        MINUTES,
        HOURS,
        DAYS,
    }

    /**
     * Splits source minus programmed into whole days plus remainders: hours mod 24, minutes mod 60
     * and seconds mod 60. For example, 1 d 3 h 5 min 9 s gives DAYS 1, HOURS 3, MINUTES 5 and
     * SECONDS 9. A later programmed date makes every part zero or negative, because Java's % keeps
     * the sign of the dividend.
     */
    public static Map<TimeUnit, Integer> computeDiff(Date programed_date, Date source_date) {
        // LinkedHashMap keeps the insertion order days, hours, minutes, seconds when iterated.
        Map<TimeUnit, Integer> answer = new LinkedHashMap<>();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(source_date);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(programed_date);

        long diffMillis = calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
        // The day count is cast to int and is not reduced by any modulus.
        int difference = (int) TimeUnit.MILLISECONDS.toDays(diffMillis);
        answer.put(TimeUnit.DAYS, difference);

        difference = (int) (TimeUnit.MILLISECONDS.toHours(diffMillis) % 24);
        answer.put(TimeUnit.HOURS, difference);

        difference = (int) (TimeUnit.MILLISECONDS.toMinutes(diffMillis) % 60);
        answer.put(TimeUnit.MINUTES, difference);

        difference = (int) (TimeUnit.MILLISECONDS.toSeconds(diffMillis) % 60);
        answer.put(TimeUnit.SECONDS, difference);

        return answer;
    }

    /**
     * Returns an unshown dialog that tapping outside or pressing back cannot dismiss, so the
     * caller must show() and dismiss() it.
     */
    public static ProgressDialog newDarkProgressDialog(Context context, String message) {

        ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.ProgressDialogStyleDark));
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Same as newDarkProgressDialog, but wrapped in the light dialog style.
     */
    public static ProgressDialog newLightProgressDialog(Context context, String message) {

        ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.ProgressDialogStyleLight));
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Each tab gets the custom_tab layout with its own selector drawable, the bold typeface from
     * Constants and a title, in the order home, classes, explore, practice. tabs must already hold
     * at least four tabs and titles at least four entries. Otherwise getTabAt returns null or the
     * array index fails, and the call throws.
     */
    public static void createPagerTabIcons(Context context, TabLayout tabs, String[] titles) {

        //Tab 1
        View home_tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView homeImage = (ImageView) home_tab.findViewById(R.id.tabImage);
        homeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_tab_selector));
        TextView homeText = (TextView) home_tab.findViewById(R.id.tabText);
        homeText.setTypeface(Constants.sArquitectaBold);
        homeText.setText(titles[0]);
        tabs.getTabAt(0).setCustomView(home_tab);

        //Tab 2
        View classes_tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView classImage = (ImageView) classes_tab.findViewById(R.id.tabImage);
        classImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.classes_tab_selector));
        TextView classesText = (TextView) classes_tab.findViewById(R.id.tabText);
        classesText.setTypeface(Constants.sArquitectaBold);
        classesText.setText(titles[1]);
        tabs.getTabAt(1).setCustomView(classes_tab);

        //Tab 3
        View explore_tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView exploreImage = (ImageView) explore_tab.findViewById(R.id.tabImage);
        exploreImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.explore_tab_selector));
        TextView exploreText = (TextView) explore_tab.findViewById(R.id.tabText);
        exploreText.setTypeface(Constants.sArquitectaBold);
        exploreText.setText(titles[2]);
        tabs.getTabAt(2).setCustomView(explore_tab);

        //Tab 4
        View practice_tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView practiceImage = (ImageView) practice_tab.findViewById(R.id.tabImage);
        practiceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.my_practice_tab_selector));
        TextView practiceText = (TextView) practice_tab.findViewById(R.id.tabText);
        practiceText.setTypeface(Constants.sArquitectaBold);
        practiceText.setText(titles[3]);
        tabs.getTabAt(3).setCustomView(practice_tab);

        // The value is in ems, so .1f adds a tenth of the text size between letters.
        homeText.setLetterSpacing(.1f);
        classesText.setLetterSpacing(.1f);
        exploreText.setLetterSpacing(.1f);
        practiceText.setLetterSpacing(.1f);

    }

    /**
     * Hides the keyboard only when a view has focus and isKeyboardShown judges the keyboard
     * visible; the input manager needs the focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null && isKeyboardShown(activity.getWindow().getDecorView().getRootView())) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Estimates keyboard visibility from how far the visible frame's bottom sits above the root
     * view's bottom. At density 2.0 the threshold is 256 px, so a 600 px gap counts as shown and a
     * 100 px gap does not.
     */
    private static boolean isKeyboardShown(View rootView) {
        /* 128dp = 32dp * 4, minimum button height 32dp and generic 4 rows soft keyboard */
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;

        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView height - status bar height (r.top) - visible frame height (r.bottom - r.top) */
        int heightDiff = rootView.getBottom() - rect.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;

        return isKeyboardShown;
    }

    /**
     * Saves synchronously with commit(). Unlike the download helpers, this needs a non-null
     * context.
     */
    public static void cachePagerPosition(Context context, int position) {
        SharedPreferences sharedPrefs =
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("pager_position", position);
        editor.commit();
    }

    /**
     * Returns 0, the first page, when no position has been cached.
     */
    public static int getPagerPosition(Context context) {
        SharedPreferences sharedPrefs =
                context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return sharedPrefs.getInt("pager_position", 0);
    }

    public static void logError(String tag, String error, Exception e) {
    }

    /**
     * Reads the asset into one buffer sized by available() and decodes it as UTF-8. An IOException
     * is printed and null is returned, so callers must handle null.
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        String jsonString;
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonString = new String(buffer, StandardCharsets.UTF_8);
            return jsonString;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only a null check: any non-null object, including an empty string or list, counts as valid.
     */
    public static boolean isValidObject(Object object) {
        if (object == null) {
            return false;
        }
        return true;
    }
}
