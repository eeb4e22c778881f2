/*
 * Static helpers for the verification flow on Android. They turn step numbers and document-type
 * keys into readable labels, produce time stamps and a SHA-256 hex digest, check the network, look
 * up countries in a bundled countries.json asset and build two animated SVG loaders as strings,
 * with colors taken from the app's resources. Several helpers read the process-wide
 * SingeltonInterface.data object: the request reference for file prefixes and log records, the
 * demo flag for the reported SDK version and type, and the socket, connection flag, pending log
 * list and disconnect counter that sendLog uses to send or queue a record. The class has no fields
 * of its own, so the methods can be called in any order, but those that read
 * SingeltonInterface.data dereference it directly and need it set first.
 */
package com.solvania.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods, so every result depends on the arguments, the device, the app's resources
 * and SingeltonInterface.data.
 */
public class Utils {

    /**
     * Maps a step index to a label with a trailing space, so text appended to it reads as a
     * separate word: getType(2) gives "Address " and getType(4) gives "Doc2 ". Any other value,
     * negative ones included, comes back as its decimal digits with no trailing space, so 7 gives
     * "7".
     */
    public static String getType(int val){
        switch (val){
            case 0:
                return "Face ";
            case 1:
                return "Doc ";
            case 2:
                return "Address ";
            case 3:
                return "Consent ";
            case 4:
                return "Doc2 ";
            default:
                return String.valueOf(val);

        }
    }
    /**
     * Fixed build string; getUniqueReference appends it after the time stamp, so changing it
     * changes every reference built afterwards.
     */
    public static String getSDKVersion(){
        return "0.2.5-android_core";
    }
    /**
     * Prefix for the files the SDK writes during a verification, e.g. "SP_ref-42_": "SP_" and the
     * request's reference, so a file can be matched with the logs of its request. Characters other
     * than letters, digits, '-' and '.' become '_'; without a reference it is just "SP_".
     */
    public static String getLogFilePrefix() {
        // Read on every call, so the prefix follows whatever reference SingeltonInterface.data
        // holds at that moment, not one captured earlier.
        String reference = SingeltonInterface.data.getReference();
        if (reference == null || reference.isEmpty()) {
            return "SP_";
        }
        // Each disallowed character is replaced on its own rather than as a run: "a b/c" becomes
        // "SP_a_b_c_", and "a  b" with two spaces becomes "SP_a__b_".
        return "SP_" + reference.replaceAll("[^A-Za-z0-9.-]", "_") + "_";
    }
    /**
     * Joins the current time in milliseconds and the version string with a hyphen: a clock value
     * of 123456 gives "123456-0.2.5-android_core". Because the method is synchronized it locks on
     * the Utils class, so concurrent calls run one at a time.
     */
    public static synchronized String getUniqueReference(Context context) {
        String timeStamp = Long.toString(System.currentTimeMillis());
        return timeStamp + "-" + getSDKVersion();
    }
    /**
     * Formats the current wall-clock time in the device's default time zone as year-month-day and
     * 24-hour time. A new SimpleDateFormat is made on each call, so no formatter instance is
     * shared between threads. sendLog uses this for every record except the two codes that carry
     * the stored kill time.
     */
    public static String getCurrentTimeStamp() { // logs
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }
    /**
     * Returns true only when the active network has the VALIDATED capability, meaning the system
     * has confirmed it reaches the internet, not just that a link is up. Any exception while
     * querying, such as a missing permission, is printed and the result stays false.
     * getActiveNetwork needs API level 23 or newer.
     */
    public static boolean isNetworkOnline(Context context ) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Null capabilities count as offline, the same as a network that is up but not
            // validated.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                status = true;
            } else {

                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;


    }
    /**
     * Turns a raw type key into display text. Underscores become spaces, each word gets a capital
     * first letter, and the result is compared case-insensitively with known labels, each mapped
     * to a localized string resource. Trace: "driving_license" becomes "Driving License" and
     * returns R.string.driving_license; "id_card" becomes "Id Card", which matches "Id card"
     * ignoring case. A key with no match, such as "voter_id", comes back as "Voter Id". text must
     * not be null, since replaceAll is called on it directly.
     */
    public static String formatSupportedType(Context context,String text){
        String returnText = capitalizeWords(text.replaceAll("_", " "));

        // With equalsIgnoreCase the capitals added by capitalizeWords do not affect matching; they
        // only shape text that matches no label.
        if (returnText.equalsIgnoreCase("Id card")) {
            // The resource replaces the text entirely, so a matched label is shown in the app's
            // current language rather than as the capitalized key.
            returnText = context.getResources().getString(R.string.id_card);
        }
        else if (returnText.equalsIgnoreCase("Passport")) {
            returnText = context.getResources().getString(R.string.passport);
        }
        else if (returnText.equalsIgnoreCase("Driving License")) {
            returnText = context.getResources().getString(R.string.driving_license);
        }
        else if (returnText.equalsIgnoreCase("Credit or Debit Card")) {
            returnText = context.getResources().getString(R.string.credit_or_debit_card);
        }
        else if (returnText.equalsIgnoreCase("Utility Bill")) {
            returnText = context.getResources().getString(R.string.utility_bill);
        }
        else if (returnText.equalsIgnoreCase("Bank Statement")) {
            returnText = context.getResources().getString(R.string.bank_statement);
        }
        else if (returnText.equalsIgnoreCase("Rent Agreement")) {
            returnText = context.getResources().getString(R.string.rent_agreement);
        }
        else if (returnText.equalsIgnoreCase("Employer Letter")) {
            returnText = context.getResources().getString(R.string.employer_letter);
        }
        else if (returnText.equalsIgnoreCase("Insurance Agreement")) {
            returnText = context.getResources().getString(R.string.insurance_agreement);
        }
        else if (returnText.equalsIgnoreCase("Tax Bill")) {
            returnText = context.getResources().getString(R.string.tax_bill);
        }
        else if (returnText.equalsIgnoreCase("Lease Agreement")) {
            returnText = context.getResources().getString(R.string.lease_agreement);
        }
        else if (returnText.equalsIgnoreCase("Envelope")) {
            returnText = context.getResources().getString(R.string.envelope);
        }
        else if (returnText.equalsIgnoreCase("Cpr Smart Card Reader Copy")) {
            returnText = context.getResources().getString(R.string.cpr_smart_card_reader_copy);
        }
        else if (returnText.equalsIgnoreCase("Permanent Residence Permit")) {
            returnText = context.getResources().getString(R.string.permanent_residence_permit);
        }
        else if (returnText.equalsIgnoreCase("Handwritten")) {
            returnText = context.getResources().getString(R.string.handwritten_note);
        }
        else if (returnText.equalsIgnoreCase("Printed")) {
            returnText = context.getResources().getString(R.string.printed_note);
        }
        return returnText;
    }
    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character as it is, so "hELLO wORLD" becomes "HELLO WORLD", not "Hello World". Empty or null
     * input is returned unchanged.
     */
    public static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text))
            return text;

        char[] chars = text.toCharArray();
        StringBuilder newText = new StringBuilder();
        boolean capitalizeNext = true;

        for (char aChar : chars) {
            // Only a letter clears the flag, so leading digits or symbols do not use it up: "9abc"
            // becomes "9Abc" and "(note)" becomes "(Note)".
            if (capitalizeNext && Character.isLetter(aChar)) {
                newText.append(Character.toUpperCase(aChar));
                capitalizeNext = false;
            } else {
                // Only whitespace starts a new word; a hyphen does not, so "x-ray scan" becomes
                // "X-ray Scan".
                if (Character.isWhitespace(aChar)) {
                    capitalizeNext = true;
                }
                newText.append(aChar);
            }
        }
        return newText.toString();
    }
    /**
     * Returns the SHA-256 digest of the string as 64 lowercase hex characters, or "" when the
     * platform does not provide the algorithm.
     */
    public static String sha256(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes() with no argument encodes with the platform default charset, so the same
            // text hashes the same only where that charset agrees.
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // 0xFF & b turns the signed byte into 0..255, so a byte of -1 prints as "ff"
                // rather than "ffffffff". The loop below pads one-digit values, so 10 becomes "0a"
                // and every byte takes exactly two characters.
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Builds one log record and either sends it on the socket or queues it. Shape: {"request_id":
     * reference, "data": {"status_code": statusCode, "info": {"time": ..., "data": info}},
     * "source": "android"}. statusCode must not be null, since equals is called on it. A
     * JSONException while building is swallowed, and then nothing is sent or queued.
     */
    public static void sendLog(String statusCode, String info) {
        JSONObject requestObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        JSONObject infoObject = new JSONObject();

        try {
            // For SPMOB9 and SPMOB10 the time is the stored SdkKilledTime value from
            // SingeltonInterface.data rather than the moment of this call, so those records carry
            // that earlier time.
            if (statusCode.equals("SPMOB9") || statusCode.equals("SPMOB10")) {
                infoObject.put("time", SingeltonInterface.data.getSdkKilledTime());
            } else {
                infoObject.put("time", getCurrentTimeStamp());

            }
            infoObject.put("data", info);

            dataObject.put("status_code", statusCode);
            dataObject.put("info", infoObject);

            requestObject.put("request_id", SingeltonInterface.data.getReference());
            requestObject.put("data", dataObject);
            requestObject.put("source", "android");

            // A connected socket gets the record at once under the "save-log" event, and in that
            // case the record is not added to the pending list.
            if (SingeltonInterface.data.getmSocket() != null && SingeltonInterface.data.getmSocket().connected()) {

                SingeltonInterface.data.getmSocket().emit("save-log", requestObject);


            } else {
                // Online but with no connected socket: the record joins the pending list in
                // SingeltonInterface.data and a new SocketConnection is constructed.
                if (SingeltonInterface.data.getIsInternetConnected()) {
                    SingeltonInterface.data.getLogsList().add(requestObject);
                    new SocketConnection();

                } else if (SingeltonInterface.data.getDisconnectLogCounter() == 0) {
                    SingeltonInterface.data.setDisconnectLogCounter(1);
                    SingeltonInterface.data.getLogsList().add(requestObject);

                }
            }
        } catch (JSONException ignored) {
        }
    }
    /**
     * Builds a device name from Build fields. If the model already begins with the manufacturer
     * (case-sensitive), only the model is used, capitalized. Otherwise the manufacturer is
     * capitalized and the model appended unchanged: manufacturer "acme" with model "X100" gives
     * "Acme X100", and with model "acme X100" gives "Acme X100" as well.
     */
    public static String getDeviceInformation(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
    /**
     * Reads the whole countries.json asset into one string and returns it, or null when the asset
     * cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("countries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded as UTF-8 whatever the device's default charset, so non-ASCII names in the
            // asset keep their characters.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Looks up the "name" of the country whose "iso_code" equals isoCode, ignoring case. The asset
     * is read and parsed again on every call. The loop does not stop at a match, so if two entries
     * share a code the later one wins, and with no match the result is null. An entry lacking
     * iso_code, or a matched entry lacking name, throws JSONException; that ends the scan and
     * returns whatever was found so far.
     */
    public static String getName(Context context,String isoCode) {
        String name = null;
        try {

            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(context));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String iso_code = jsonObject.getString("iso_code");
                if (iso_code.equalsIgnoreCase(isoCode)) {
                    name = jsonObject.getString("name");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
    /**
     * Same scan as getName over the same asset, but returns the "nationality" field; the rules on
     * case, later matches, misses and malformed entries are the same.
     */
    public static String getNationality(Context context, String isoCode) {
        String name = null;
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(context));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String iso_code = jsonObject.getString("iso_code");
                if (iso_code.equalsIgnoreCase(isoCode)) {
                    name = jsonObject.getString("nationality");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
    /**
     * The reported initiating version depends on the demo flag in SingeltonInterface.data: "1.0.0"
     * when it is true, "0.2.5" otherwise. initiatedSdkType reads the same flag, so the two values
     * always change together.
     */
    public static String initiatedSdkVersion(){
        if(SingeltonInterface.data.getDemo_app()){
            return "1.0.0";
        }else{
            return "0.2.5";
        }
    }
    /**
     * A true flag gives "android_all_in_one" and a false one gives "android_core", the same suffix
     * getSDKVersion carries.
     */
    public static String initiatedSdkType(){
        if(SingeltonInterface.data.getDemo_app()){
            return "android_all_in_one";
        }else{
            return "android_core";
        }
    }
    /**
     * Returns the full text of an animated SVG loader: a 1080-unit square canvas with one full
     * ring and four pairs of half-circle arcs, each driven by CSS keyframes in an embedded style
     * block. The text is fixed except where the current loaderPrimaryColor and
     * loaderSecondaryColor resources are spliced in, so the result follows the app's colors. The
     * context is used only for these color lookups, and no view is touched here.
     */
    public static String setVerificationLoader(Context context ){
        StringBuilder SVG_loading = new StringBuilder("" +
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<!-- Generator: Adobe Illustrator 23.0.4, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
                "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
                "\t viewBox=\"0 0 1080 1080\" style=\"enable-background:new 0 0 1080 1080;\" xml:space=\"preserve\">\n" +
                "<style type=\"text/css\">\n" +
                "\t.st0{fill:none;stroke: #");
        // CSS #rrggbb has no alpha channel, so the mask keeps only the red, green and blue bytes
        // of the resolved ARGB int, as six hex digits. For 0xFF1E88E5 the text after # becomes
        // 1e88e5, and for 0xFF0D47A1 0d47a1. Every color splice below repeats this lookup against
        // loaderPrimaryColor or loaderSecondaryColor, so changing one resource recolors all
        // matching splices together.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // st0 is the class of the full ring; its stroke-width of 92 gives way to the 85 in the
        // #circle-1 rule, since an id selector outranks a class selector.
        SVG_loading.append(" ;stroke-width:92;stroke-miterlimit:10;}\n" +
                "\t.st1{fill:none;stroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // st1 styles all eight half-circle paths. Their arcs have radius 492, so each half is
        // about π × 492 ≈ 1546 units long, and a dasharray of 1550 lets one dash cover a whole
        // half. In every #circle rule the animation-duration of 6s comes after the 8s in the
        // animation shorthand and replaces it, so each cycle lasts 6 seconds.
        SVG_loading.append(" ;stroke-width:93;stroke-miterlimit:10;stroke-dasharray:1550;}\n" +
                "\n" +
                "\n" +
                "#circle-1{\n" +
                "\tanimation: circle-1-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "\n" +
                "    transform-origin: 540px 540px;\n" +
                "    stroke-width:85;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-1-anim{\n" +
                "\t0%{\n" +
                "\t    transform: scale(1);\n" +
                "\t\tstroke-width:85;\n" +
                "\t\tstroke: #");
        // #circle-1 pulses: from 17.5% to 22.5% of the 6-second cycle, about 1.05 to 1.35 seconds,
        // it holds a scale of 1.05 with a thinner 50-unit stroke.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        SVG_loading.append(" ;\n" +

                "\n" +
                "\t}\n" +
                "\t17.5%,22.5%{\n" +
                "\ttransform: scale(1.05);\n" +
                "\tstroke-width:50;\n" +
                "\tstroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\t}\n" +
                "\t25%,72%{\n" +
                "\tstroke:#");
        // From 25% to 72%, 1.5 to about 4.3 seconds, the ring takes the secondary color while the
        // arcs move, then from 73% it is back at scale 1, width 85 and the primary color.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor) & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t;\n" +
                "\t}\n" +
                "\t73%,100%{\n" +
                "\ttransform: scale(1);\n" +
                "\tstroke-width:85;\n" +
                "\tstroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // #circle-2 and #circle-2-1 share the left half arc. Both flip about the vertical axis to
        // 180deg, the first by 7.5% and the second by 15%, so the second trails the first, and
        // both vanish at 23%. With transform-origin at the canvas centre 540,540, the flip mirrors
        // the arc onto the right side.
        SVG_loading.append(" ;\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "\n" +
                "#circle-2{\n" +
                "\tanimation: circle-2-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "\n" +
                "    transform-origin: 540px 540px;\n" +
                "     animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-2-anim{\n" +
                "\t0%{\n" +
                "\n" +
                "\t    transform: rotateY(0deg);\n" +
                "\t}\n" +
                "\t7.5%,22.5%{\n" +
                "\ttransform: rotateY(180deg);\n" +
                "\topacity:1;\n" +
                "\n" +
                "\t}\n" +
                "\t23%,100%{\n" +
                "\topacity:0;\n" +
                "\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#circle-2-1{\n" +
                "\tanimation: circle-2-1-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-2-1-anim{\n" +
                "\t0%{\n" +
                "\n" +
                "\t    transform: rotateY(0deg);\n" +
                "\t}\n" +
                "\t15%,22.5%{\n" +
                "\ttransform: rotateY(180deg);\n" +
                "\topacity:1;\n" +
                "\n" +
                "\t}\n" +
                "\t23%,100%{\n" +
                "\topacity:0;\n" +
                "\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "\n" +
                "#circle-3{\n" +
                "\tanimation: circle-3-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-3-anim{\n" +
                "\t0%{\n" +
                "\n" +
                "\t      transform: rotateZ(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t}\n" +
                "\t7.5%,22.5%{\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\topacity:0;\n" +
                "\n" +
                "\t}\n" +
                "\t22.75%{\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        // #circle-3 and #circle-3-1 share the right half arc and stay hidden until 22.75%, just
        // before the left pair vanishes at 23%, so the right half takes over where the flipped
        // left arc ended.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\n" +
                "\t}\n" +
                "\t25%{\n" +
                "\tstroke:#");
        // At 25% the arc switches to the secondary color, the same keyframe at which #circle-1
        // changes color.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor) & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\t}\n" +
                "\t32.5%,40%{\n" +
                "\topacity:1;\n" +
                "\tstroke:#");
        // From 25% to 32.5% the arc turns from 0 to -90deg about the centre, holds that to 40%,
        // and has opacity 0 from 40.75%.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\ttransform: rotateZ(-90deg);\n" +
                "\t}\n" +
                "\t40.75%,100%{\n" +
                "\topacity:0;\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#circle-3-1{\n" +
                "\tanimation: circle-3-1-anim 8s ease infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-3-1-anim{\n" +
                "\t0%{\n" +
                "\n" +
                "\t    transform: rotateZ(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t}\n" +
                "\t15%,22.5%{\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\topacity:0;\n" +
                "\n" +
                "\t}\n" +
                "\t22.75%{\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        // #circle-3-1 reaches the same frames as #circle-3 from 22.75% on; its ease keyword is
        // replaced by the animation-timing-function that follows it in the same rule.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor)  & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\n" +
                "\t}\n" +
                "\t25%{\n" +
                "\t  transform: rotateZ(0deg);\n" +
                "\tstroke:#");
        // The secondary stroke here and below keeps this arc the same color as #circle-3 at each
        // keyframe, so the two overlapping paths read as one.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t}\n" +
                "\t32.5%,40%{\n" +
                "\topacity:1;\n" +
                "\tstroke:#");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\ttransform: rotateZ(-90deg);\n" +
                "\t}\n" +
                "\t40.75%,100%{\n" +
                "\topacity:0;\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "#circle-4{\n" +
                "\tanimation: circle-4-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    stroke:#");
        // #circle-4 and #circle-4-1 use the top half arc in the secondary color and start hidden
        // through opacity:0 in the rule itself. Between 35% and 50%, 2.1 to 3 seconds, #circle-4
        // fades in while flipping about the horizontal axis to 180deg, holds to 70% and disappears
        // at 71%.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "    opacity:0;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-4-anim{\n" +
                "\t0%,35%{\n" +
                "\n" +
                "\t    transform: rotateX(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t}\n" +
                "\t50%,70%{\n" +
                "\t  transform: rotateX(180deg);\n" +
                "\t\topacity:1;\n" +
                "\n" +
                "\t}\n" +
                "\t71%,100%{\n" +
                "\topacity:0;\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#circle-4-1{\n" +
                "\tanimation: circle-4-1-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    stroke:#");
        // #circle-4-1 is fully visible by 50% but completes its flip only at 60%, so it lags
        // #circle-4 during the turn; both vanish at 71%.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "    opacity:0;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-4-1-anim{\n" +
                "\t0%,35%{\n" +
                "\n" +
                "\t    transform: rotateX(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t}\n" +
                "\t50%{\n" +
                "\topacity:1;\n" +
                "\t}\n" +
                "\t60%,70%{\n" +
                "\t  transform: rotateX(180deg);\n" +
                "\t\topacity:1;\n" +
                "\n" +
                "\t}\n" +
                "\t71%,100%{\n" +
                "\topacity:0;\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "\n" +
                "#circle-5{\n" +
                "\tanimation: circle-5-anim 8s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    stroke:#");
        // #circle-5 and #circle-5-1 use the bottom half arc. They stay hidden through 71%, appear
        // at 72% and by 80% have turned 90deg about the centre, then hold that pose until the
        // cycle restarts from its 0% frame.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-5-anim{\n" +
                "\t0%,71%{\n" +
                "\n" +
                "\t     transform: rotateZ(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t    stroke:#");
        // The 0% to 71% frame sets the secondary color on the hidden arc, so it appears at 72%
        // already in the secondary color, matching the ring at that moment.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t}\n" +
                "\t72%{\n" +
                "\topacity:1;\n" +
                "\tstroke:#");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t}\n" +
                "\t73%{\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        // At 73% the arc switches to the primary color, the same keyframe at which #circle-1
        // returns to primary, so ring and arc change together.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor)  & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\t}\n" +
                "\t80%,100%{\n" +
                "\t  transform: rotateZ(90deg);\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor)  & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#circle-5-1{\n" +
                "\tanimation: circle-5-1-anim 8s ease infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0.61, 0.04, 0.43, 1);\n" +
                "    stroke-dasharray: 1550;\n" +
                "    transform-origin: 540px 540px;\n" +
                "    animation-duration: 6s;\n" +
                "\n" +
                "\n" +
                "}\n" +
                "\n" +
                "@keyframes circle-5-1-anim{\n" +
                "\t0%,71%{\n" +
                "\n" +
                "\t     transform: rotateZ(0deg);\n" +
                "\t    opacity:0;\n" +
                "\t}\n" +
                "\t72%{\n" +
                "\topacity:1;\n" +
                "\tstroke:#");
        // #circle-5-1 uses #circle-5's timings and colors; again its ease keyword is replaced by
        // the cubic-bezier timing function that follows.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderSecondaryColor)  & 0x00ffffff));
        SVG_loading.append(";\n" +
                "\t}\n" +
                "\t73%{\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor)  & 0x00ffffff));
        SVG_loading.append(" ;\n" +
                "\t}\n" +
                "\t80%,100%{\n" +
                "\t  transform: rotateZ(90deg);\n" +
                "\topacity:1;\n" +
                "\tstroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor)  & 0x00ffffff));
        // The markup holds the ring at radius 400.18 and eight paths, two for each half of a
        // 492-radius circle: left (circle-2), right (circle-3), top (circle-4) and bottom
        // (circle-5). Each id must match its rule in the style block, or that element loses its
        // animation.
        SVG_loading.append(" ;\n" +
                "\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\t\n" +
                "</style>\n" +
                "<circle id=\"circle-1\" class=\"st0\" cx=\"540\" cy=\"540\" r=\"400.18\"/>\n" +
                "\n" +
                "<path id=\"circle-2\" class=\"st1\" d=\"M540,1032c-271.72,0-492-220.28-492-492S268.28,48,540,48\"/>\n" +
                "<path id=\"circle-2-1\" class=\"st1\" d=\"M540,1032c-271.72,0-492-220.28-492-492S268.28,48,540,48\"/>\n" +
                "\n" +
                "<path id=\"circle-3\" class=\"st1\" d=\"M539.75,48c271.72,0,492,220.28,492,492s-220.28,492-492,492\"/>\n" +
                "<path id=\"circle-3-1\" class=\"st1\" d=\"M539.75,48c271.72,0,492,220.28,492,492s-220.28,492-492,492\"/>\n" +
                "\n" +
                "<path id=\"circle-4\" class=\"st1\" d=\"M48,540.39c0-271.72,220.28-492,492-492c271.72,0,492,220.28,492,492\"/>\n" +
                "<path id=\"circle-4-1\" class=\"st1\" d=\"M48,540.39c0-271.72,220.28-492,492-492c271.72,0,492,220.28,492,492\"/>\n" +
                "\n" +
                "<path id=\"circle-5\" class=\"st1\" d=\"M1032,540.04c0,271.72-220.28,492-492,492c-271.72,0-492-220.28-492-492\"/>\n" +
                "<path id=\"circle-5-1\" class=\"st1\" d=\"M1032,540.04c0,271.72-220.28,492-492,492c-271.72,0-492-220.28-492-492\"/>\n" +
                "\n" +
                "</svg>\n");

        // Each call builds a new string from the colors current at that moment, so a color change
        // shows only in strings built after it.
        return SVG_loading.toString();

    }

    /**
     * Returns the text of an upload animation SVG on the same 1080-unit canvas: an up arrow that
     * bobs, a base line that grows outward, a still ring and a thinner ring that fills in ten
     * steps. Colors are spliced in the same way as in setVerificationLoader, but only
     * loaderPrimaryColor is used, five times, once per stroke class.
     */
    public static String setUploadingLoader(Context context) {
        StringBuilder SVG_loading = new StringBuilder("" +
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<!-- Generator: Adobe Illustrator 23.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
                "<svg version=\"1.1\" id=\"upload\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
                "\t viewBox=\"0 0 1080 1080\" style=\"enable-background:new 0 0 1080 1080;\" xml:space=\"preserve\">\n" +
                "<style type=\"text/css\">\n" +
                "\t.st0{fill:none;stroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // st0 is the still ring (radius 313.62, width 56) and prog the progress ring (radius 250,
        // width 18). Both centre on 585.38,540, so this drawing sits 45.38 units right of the
        // canvas centre.
        SVG_loading.append(" ;stroke-width:56;stroke-miterlimit:10;}\n" +
                "\t.prog{fill:none;stroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        SVG_loading.append(" ;stroke-width:18;stroke-miterlimit:10;}\n" +
                "\t.st1{fill:none;stroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        SVG_loading.append(" ;stroke-width:92;stroke-miterlimit:10;stroke-dasharray:1251;}\n" +
                "\t.st2{fill:none;stroke: #");
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // st2 draws the arrow shaft and head with round caps; the #arroww rule further down moves
        // the group from 20 units up to 10 units down and back once a second.
        SVG_loading.append(" ;stroke-width:16;stroke-linecap:round;stroke-miterlimit:10;}\n" +
                "\t\n" +
                "\t\t.st3{fill:none;stroke: #");
        // st3 draws the two base segments. Each is 113.38 units long and shorter than the
        // dasharray of 125, so an offset of ±125 hides a segment and 0 shows it whole. Each
        // 25-unit step takes 10% of the 10-second cycle and is then held for 10%. The left segment
        // uses negative offsets and the right one positive, so each grows from its end at x=585.38
        // and the pair spreads outward from beneath the arrow.
        SVG_loading.append(String.format("%06x", ContextCompat.getColor(context,R.color.loaderPrimaryColor) & 0x00ffffff));
        // #progress-circle's dasharray of 1575 just exceeds the ring's circumference, 2π × 250 ≈
        // 1571, so an offset of 1575 hides it and 0 shows it closed. The keyframes lower the
        // offset by 157.5, a tenth, over each 6% span and hold it for 4%, filling the ring in ten
        // steps over 10 seconds, full at 96%. cubic-bezier(0, 0, 0, 0) puts both x and y at t³
        // along its curve, so motion within each span is linear.
        SVG_loading.append(" ;stroke-width:16;stroke-linecap:round;}\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "#half-circle{\n" +
                "\tanimation: half-circle-anim 5s infinite;\n" +
                "\ttransform-origin: 585px 540px;\n" +
                "\tstroke-dasharray: 2520;\n" +
                "\tstroke-dashoffset: -1260;\n" +
                "\t\n" +
                "    \n" +
                "}\n" +
                "\n" +
                "@keyframes half-circle-anim{\n" +
                "\t0%{\n" +
                "\t\tstroke-dashoffset: -1260;\n" +
                "\t\ttransform: rotate(-90deg);\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "\n" +
                "10%{\n" +
                "\t\tstroke-dashoffset: -1260;\n" +
                "\t\ttransform: rotate(-90deg);\n" +
                "\t}\n" +
                "\n" +
                "40%{\n" +
                "\t\tstroke-dashoffset: -1260;\n" +
                "\t\ttransform: rotate(90deg);\n" +
                "\t}\n" +
                "60%{\n" +
                "\t\tstroke-dashoffset: -2520;\n" +
                "\t\ttransform: rotate(90deg);\n" +
                "\t}\n" +
                "\n" +
                "70%{\n" +
                "\t\tstroke-dashoffset: -2520;\n" +
                "\t\ttransform: rotate(90deg);\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "\n" +
                "100%{\n" +
                "\tstroke-dashoffset: -1260;\n" +
                "\t\ttransform: rotate(270deg);\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#arroww{\n" +
                "\tanimation: arrow-anim 1s infinite;\n" +
                "}\n" +
                "\n" +
                "@keyframes arrow-anim{\n" +
                "\t0%{\n" +
                "\t\ttransform: translateY(-20px);\n" +
                "\t}\n" +
                "\n" +
                "\n" +
                "\n" +
                "50%{\n" +
                "\t\ttransform: translateY(10px);\n" +
                "\t}\n" +
                "\n" +
                "100%{\n" +
                "\t\ttransform: translateY(-20px);\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "#line{\n" +
                "\tanimation: line-anim 10s infinite;\n" +
                "\t\n" +
                "\tstroke-dasharray: 125;\n" +
                "    \n" +
                "}\n" +
                "\n" +
                "@keyframes line-anim{\n" +
                "\t0%{\n" +
                "\t\tstroke-dashoffset: -125;\n" +
                "\t}\n" +
                "10%{\n" +
                "\t\tstroke-dashoffset: -100;\n" +
                "\t}\n" +
                "20%{\n" +
                "\t\tstroke-dashoffset: -100;\n" +
                "\t}\n" +
                "\t30%{\n" +
                "\t\tstroke-dashoffset: -75;\n" +
                "\t}\n" +
                "\t40%{\n" +
                "\t\tstroke-dashoffset: -75;\n" +
                "\t}\n" +
                "\t50%{\n" +
                "\t\tstroke-dashoffset: -50;\n" +
                "\t}\n" +
                "\t60%{\n" +
                "\t\tstroke-dashoffset: -50;\n" +
                "\t}\n" +
                "\t70%{\n" +
                "\t\tstroke-dashoffset: -25;\n" +
                "\t}\n" +
                "\t80%{\n" +
                "\t\tstroke-dashoffset: -25;\n" +
                "\t}\n" +
                "\t90%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "\t100%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "}\n" +
                "\n" +
                "\n" +
                "#line_1_{\n" +
                "\tanimation: line-1-anim 10s infinite;\n" +
                "\t\n" +
                "\tstroke-dasharray: 125;\n" +
                "    \n" +
                "}\n" +
                "\n" +
                "@keyframes line-1-anim{\n" +
                "\t0%{\n" +
                "\t\tstroke-dashoffset: 125;\n" +
                "\t}\n" +
                "10%{\n" +
                "\t\tstroke-dashoffset: 100;\n" +
                "\t}\n" +
                "20%{\n" +
                "\t\tstroke-dashoffset: 100;\n" +
                "\t}\n" +
                "\t30%{\n" +
                "\t\tstroke-dashoffset: 75;\n" +
                "\t}\n" +
                "\t40%{\n" +
                "\t\tstroke-dashoffset: 75;\n" +
                "\t}\n" +
                "\t50%{\n" +
                "\t\tstroke-dashoffset: 50;\n" +
                "\t}\n" +
                "\t60%{\n" +
                "\t\tstroke-dashoffset: 50;\n" +
                "\t}\n" +
                "\t70%{\n" +
                "\t\tstroke-dashoffset: 25;\n" +
                "\t}\n" +
                "\t80%{\n" +
                "\t\tstroke-dashoffset: 25;\n" +
                "\t}\n" +
                "\t90%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "\t100%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "}\n" +
                "\n" +
                "\n" +
                "#progress-circle-{\n" +
                "\tanimation: progress-circle-anim- 10s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0, 0, 0, 0);\n" +
                "\t    stroke-dasharray: 1575;\n" +
                "\t    stroke-dashoffset: 1575;\n" +
                "}\n" +
                "\n" +
                "@keyframes progress-circle-anim-{\n" +
                "0%{\n" +
                "\t\tstroke-dashoffset: 1572;\n" +
                "\t}\n" +
                "\t100%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "\n" +
                "}\n" +
                "\n" +
                "\n" +
                "#progress-circle{\n" +
                "\tanimation: progress-circle-anim 10s infinite;\n" +
                "\tanimation-timing-function: cubic-bezier(0, 0, 0, 0);\n" +
                "\t    stroke-dasharray: 1575;\n" +
                "\t    stroke-dashoffset: 1575;\n" +
                "    \n" +
                "}\n" +
                "\n" +
                "@keyframes progress-circle-anim {\n" +
                "\t0%{\n" +
                "\t\tstroke-dashoffset: 1575;\n" +
                "\t}\n" +
                "\t6%{\n" +
                "\t\tstroke-dashoffset: 1417.5;\n" +
                "\t}\n" +
                "10%{\n" +
                "\t\tstroke-dashoffset: 1417.5;\n" +
                "\t}\n" +
                "\t16%{\n" +
                "\t\tstroke-dashoffset: 1260;\n" +
                "\t}\n" +
                "20%{\n" +
                "\t\tstroke-dashoffset: 1260;\n" +
                "\t}\n" +
                "\t26%{\n" +
                "\t\tstroke-dashoffset: 1102.5;\n" +
                "\t}\n" +
                "\t30%{\n" +
                "\t\tstroke-dashoffset: 1102.5;\n" +
                "\t}\n" +
                "\t36%{\n" +
                "\t\tstroke-dashoffset: 945;\n" +
                "\t}\n" +
                "\t40%{\n" +
                "\t\tstroke-dashoffset: 945;\n" +
                "\t}\n" +
                "\t46%{\n" +
                "\t\tstroke-dashoffset: 787.5;\n" +
                "\t}50%{\n" +
                "\t\tstroke-dashoffset: 787.5;\n" +
                "\t}\n" +
                "\t56%{\n" +
                "\t\tstroke-dashoffset: 630;\n" +
                "\t}60%{\n" +
                "\t\tstroke-dashoffset: 630;\n" +
                "\t}\n" +
                "\t66%{\n" +
                "\t\tstroke-dashoffset: 472.5;\n" +
                "\t}70%{\n" +
                "\t\tstroke-dashoffset: 472.5;\n" +
                "\t}\n" +
                "\t76%{\n" +
                "\t\tstroke-dashoffset: 315;\n" +
                "\t}\n" +
                "\t80%{\n" +
                "\t\tstroke-dashoffset: 315;\n" +
                "\t}\n" +
                "\t86%{\n" +
                "\t\tstroke-dashoffset: 157.5;\n" +
                "\t}\n" +
                "\t90%{\n" +
                "\t\tstroke-dashoffset: 157.5;\n" +
                "\t}\n" +
                "\t96%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "\t100%{\n" +
                "\t\tstroke-dashoffset: 0;\n" +
                "\t}\n" +
                "}\n" +
                "\n" +
                "\n" +
                "\n" +
                "</style>\n" +
                "<g>\n" +
                "\t<circle id=\"progress-circle\" class=\"prog\" cx=\"585.38\" cy=\"540\" r=\"250\"/>\n" +
                "\t<circle id=\"inner-circle\" class=\"st0\" cx=\"585.38\" cy=\"540\" r=\"313.62\"/>\n" +
                "\t<!-- <circle id=\"half-circle\" class=\"st1\" cx=\"585.38\" cy=\"540\" r=\"400\"/> -->\n" +
                "</g>\n" +
                "<g id=\"arrow\">\n" +
                "\t<g id=\"arroww\">\n" +
                "\t\t<line class=\"st2\" x1=\"585\" y1=\"422\" x2=\"585\" y2=\"589.37\"/>\n" +
                "\t\t<polyline class=\"st2\" points=\"526,483 585.5,421.5 646.67,481.93 \t\t\"/>\n" +
                "\t</g>\n" +
                "\t<line id=\"line\" class=\"st3\" x1=\"472\" y1=\"638\" x2=\"585.38\" y2=\"638\"/>\n" +
                "\t<line id=\"line_1_\" class=\"st3\" x1=\"585.38\" y1=\"638\" x2=\"698.76\" y2=\"638\"/>\n" +
                "\n" +
                "</g>\n" +
                "\n" +
                "</svg>\n");
        // The context is used only for the five color lookups above; everything else in the
        // returned string is fixed text.
        return SVG_loading.toString();
    }



}
