/*
 * Static helpers shared by the app's screens: connectivity checks, date and string formatting,
 * SharedPreferences storage, SHA-256/MD5 hex digests, Base64 and GZIP encoding, JSON flattening of
 * server replies, dialog builders, chunked logging, root-detection probes, session timeout and the
 * HTTP entry point. callHttp gates each request on checkNetwork and runs an HttpConRunnable on a
 * new thread with the caller's HttpCallBack. sessionTimeCheck keeps a sliding deadline in the
 * "sessionTime" preference through getStringPreference, addDate and setStringPreference. The
 * static format field is shared by every log line and is only touched under its own lock in
 * buildMessage. In their failure branches sessionTimeCheck and callHttp cast the Context to
 * ConsentActivity, so it must be one there.
 */
package com.lorsatix.mplus.fatima.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.NetworkErrorAlert;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * SimpleDateFormat is not thread-safe, so this single shared instance is only used inside
     * synchronized (format) in buildMessage.
     */
    private static final SimpleDateFormat format
            = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /* 디바이스 IP주소 가져오기 */
    public static String getIpAddress( Context context ) {
        // WifiInfo.getIpAddress packs the IPv4 address into an int, which
        // Formatter.formatIpAddress turns into dotted text.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    /* 네트워크에러창 */
    public static void networkErrorAlert( AppCompatActivity mActivity ) {
        CustomAlertDialog csAlert = new CustomAlertDialog(mActivity);

        // The text and the confirm listener are set only after show(), the same order
        // sessionTimeCheck uses with csAlert.
        csAlert.show();
        csAlert.setContent(mActivity.getString(R.string.networkError), "SINGLE");
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    csAlert.dismiss();
                    // finishAffinity closes this activity and every activity below it in the same
                    // task, so confirming the error leaves the app.
                    mActivity.finishAffinity();
                }
            });
    }

    /* Null데이터를 empty로 변경 */
    public static String getNull2EmptyString( String data ) {
        String rtnData = "";
        // The literal text "null" also counts as empty; parseJSON stores exactly that text for
        // JSON null values, because getString turns JSONObject.NULL into "null".
        if( data != null && !"null".equals(data) ) {
            rtnData = data;
        }
        return rtnData;
    }

    /* 현재 날짜 가져오기 */
    public static int[] toDayDate(){
        // Calendar.MONTH counts from 0, hence the +1: March is read as 2 and returned as 3.
        GregorianCalendar crtDate = new GregorianCalendar(Locale.KOREA);

        int[] crtTime = {
                crtDate.get(Calendar.YEAR),
                crtDate.get(Calendar.MONTH)+1,
                crtDate.get(Calendar.DAY_OF_MONTH)
        };
        return crtTime;
    }

    /* wifi 체크 */
    public static boolean checkWifi( Context context ) {
        boolean wifiOnlineFlag = false;
        // getActiveNetworkInfo gives null when no network is active, which leaves the result
        // false.
        ConnectivityManager cwifi = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cwifi.getActiveNetworkInfo();

        if( netInfo != null) {
            if(netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiOnlineFlag = netInfo.isConnected();
            }
        }
        return wifiOnlineFlag;
    }

    /* LTE 체크 */
    public static boolean checkLTE( Context context ) {
        boolean lteonlineFlag = false;
        ConnectivityManager cwifi = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cwifi.getActiveNetworkInfo();
        if( netInfo != null) {
            // Any connected network of type TYPE_MOBILE counts here, whatever its radio
            // technology.
            if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                lteonlineFlag = netInfo.isConnected();
            }
        }
        return lteonlineFlag;
    }

    /* network 체크 */
    public static boolean checkNetwork( Context context ) {
        // True when the active network is either a connected mobile or a connected Wi-Fi network;
        // other types such as Ethernet give false.
        return checkLTE(context) || checkWifi(context);
    }


    /* 특정 SSID 의 wifi에 접속되어있는 지 확인 */
    public static boolean checkWifi(Context context, String wifiSsid) {
        WifiManager cm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // getSSID wraps the name in double quotes, so the first and last characters are dropped;
        // the name is also uppercased, so wifiSsid must be given in upper case to match, e.g.
        // "\"Ward5\"" becomes "WARD5".
        String ssidName = cm.getConnectionInfo().getSSID().toUpperCase();
        ssidName = ssidName.substring(1, ssidName.length() - 1);

        if (ssidName == null)
            return false;
        return ssidName.equals(wifiSsid);
    }

    /* 단말기의 MAC 주소 구하는 소스 */
    public static String getMACAddress(){
        // Only the interface named wlan0 is read; if it is absent or listing the interfaces
        // throws, the result is "".
        String ret = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                String interfaceName = nif. getName();
                if (!interfaceName.equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null )
                    return "";
                StringBuilder buf = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is removed below: bytes {0x0A, 0x1B} give "0A:1B".
                    buf.append(String.format("%02X:", mac[i]));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }

    /* 현재 날짜 */
    public static String nowDate() {
        // Formats with the default locale; logTime below does the same with a dash-separated date
        // and a 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date data = new Date();
        return sdf.format(data);
    }

    /* 현재 날짜 및 시간 */
    public static String logTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = new Date();
        return sdf.format(data);
    }

    /* date/변경 시키는 함수 */
    public static String removeSlashStr( String str ) {
        return str.replace("/", "");
    }

    /* date\변경 시키는 함수 */
    public static String removeReversSlashStr( String str ) {
        return str.replace("\\", "");
    }
    /* date/변경 시키는 함수 */
    public static String addSlashDate( String str ){

        // A ParseException leaves the result as "".
        String setData = "";
        try {
            Date sdate =  new SimpleDateFormat("yyyymmdd").parse(str);
            setData = new SimpleDateFormat("yyyy/mm/dd").format(sdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return setData;
    }

    /* 나이추출 */
    public static String editAgeToIdNum( String data ) {

        String setData = "";
        String setData2 = data;
        // Splits an optional prefix before "/" and keeps only the number before "y"; ages in
        // months or days become 0. E.g. "M/35y" gives "M/35", "F/8m" gives "F/0", and "35y"
        // without a slash gives "/35". indexOf > 0 means a separator at position 0 is not treated
        // as one.
        if( data.indexOf("/") > 0 ) {
            setData = data.split("/")[0];
            setData2 = data.split("/")[1];
        }

        if( setData2.indexOf("y") > 0 ) {
            setData2 = setData2.split("y")[0];
        } else if( setData2.indexOf("m") > 0 || setData2.indexOf("d") > 0 ) {
            setData2 = "0";
        }

        return setData + "/" + setData2;
    }

    /* 주민등록번호 앞자리를 yyyy년 mm월 dd일로 출력 */
    public static String changeJuminToBirthday( String data ){

        // Returns "" when the input cannot be parsed.
        String setData = "";
        try {
            Date sdate =  new SimpleDateFormat("yymmdd").parse(data);
            setData = new SimpleDateFormat("yyyy년 mm월 dd일").format(sdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return setData;
    }

    /* 주민등록번호 YYYY-MM-DD로 출력 */
    public static String changeJuminToBirthday2( String data ){

        String setData = "";
        try {
            // Turns eight digits in yyyyMMdd order into yyyy-MM-dd text, or "" when parsing fails.
            Date sdate =  new SimpleDateFormat("yyyyMMdd").parse(data);
            setData = new SimpleDateFormat("yyyy-MM-dd").format(sdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return setData;
    }

    /* 한자리 숫자에 제로 붙이기 */
    public static String plusZero( int data ) {
        int len = 0;
        // Counts the decimal digits as floor(log10)+1: 7 gives 1 digit and is returned as "07",
        // while 12 gives 2 digits and is returned as "12".
        len = (int)(Math.log10(data)+1);
        if( len == 1 ) return String.format("%02d",data);
        else return String.valueOf(data);
    }

    /* 지정한 자리수만큼 제로 붙이기 */
    public static String plusZero2( String len, int data ) {

        // The width is spliced into the pattern: len "5" with 42 builds "%05d" and gives "00042";
        // longer numbers are never cut.
        return String.format("%0"+len+"d", data);
    }

    /* 어플명 가져오기 */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest label is literal text, which is then held in
        // nonLocalizedLabel.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /* 버젼명 */
    public static String getVersion( Context context ) {
        String version = null;
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        // null when the package lookup throws NameNotFoundException.
        return version;
    }

    /* SharedPreference 설정 */
    public static void setStringPreference( Context context, String name, String key, String value ) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.commit();
    }

    /* SharedPreference 가져오기 */
    public static String getStringPreference( Context context, String name, String key ) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A missing key or file yields "", which sessionTimeCheck then fails to parse.
        return prefs.getString(key, "");
    }

    /* SharedPreference 지우기 */
    public static void clearPreference( Context context, String name ) {
        SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Compares trimmed values, so {" a", "a "} is true; an empty array is true.
     */
    public static boolean allElementsTheSame(String[] values) {
        if (values.length == 0)
            return true;

        String first = values[0].trim();
        for (String value : values)
            if (!value.trim().equals(first))
                return false;

        return true;
    }

    /* SHA256암호화 */
    public static String sha256Encrypt(String str){
        String sha = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset; the bytes hashed depend on it.
            md.update(str.getBytes());
            byte byteData[] = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 makes every byte a three-digit hex number, and substring(1) keeps
                // the last two: 0x0a becomes "10a" and then "0a". The result is null only if
                // SHA-256 is unavailable.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha;
    }

    /*SHA-256 암호화 2*/
    public static String sha256(String salt, byte[] data) throws Exception {
        // Null data is rejected before hashing; any later failure is rethrown wrapped with the
        // cause.
        if (data == null)
            throw new Exception("Hash를 적용할 데이터가 없음");

        try {

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            // A trimmed, non-blank salt is fed before the data, so the hash covers salt bytes
            // followed by data; a blank salt hashes the same as no salt.
            if (salt != null) {
                salt = salt.trim();
                if (!"".equals(salt))
                    messageDigest.update(salt.getBytes());
            }

            byte[] hash = messageDigest.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte o : hash) {
                // toHexString drops leading zeros, so single-digit values get a '0' prepended to
                // keep two characters per byte.
                String hex = Integer.toHexString(0xff & o);
                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new Exception("SHA-256적용 실패", e);
        }
    }

    /* MD5 */
    public static String md5(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException{
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // Hashes the EUC-KR bytes of the text, so the digest differs from one of the UTF-8 bytes
        // for Korean text.
        byte[] bytes = digest.digest(str.getBytes("EUC-KR"));
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // & binds tighter than |, so the byte is masked and then 0x100 is added: 0x05 becomes
            // "105" and substring(1,3) gives "05".
            String hex = Integer.toHexString(0xFF & bytes[i]|0x100).substring(1,3);
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /* p_date날짜에 yyyy년, mm개월, dd일, hh시간, mm2분 추가하기 */
    public static String addDate( String strDate, String dateFormat, int yyyy, int mm, int dd, int hh, int mm2 ) {

        // The same pattern parses the input and formats the output.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date = null;

        try {
            date = formatter.parse(strDate);
            Calendar cal = new GregorianCalendar();
            cal.setTime(date);

            // Offsets are applied in order year, month, day, hour, minute, and each add carries
            // into larger fields: 30 minutes added to a time of 2350 gives 0020 on the next day.
            cal.add(Calendar.YEAR, yyyy);
            cal.add(Calendar.MONTH, mm);
            cal.add(Calendar.DAY_OF_MONTH, dd);
            // For add, Calendar.HOUR moves the time by whole hours just as HOUR_OF_DAY would.
            cal.add(Calendar.HOUR, hh);
            cal.add(Calendar.MINUTE, mm2);
            formatter = new SimpleDateFormat(dateFormat);
            return formatter.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param context : activity
     * @param title : custom dialog title
     * @param message : custom dialog message
     * @param button1String : custom dialog positive button text
     * @param button1Listener : custom dialog positive button listener
     * @param button2String : custom dialog negative button text
     * @param button2Listener : custom dialog negative button listener, no negative button if null
     */
    private static AlertDialog createDialog(Context context, String title, String message, String button1String,	DialogInterface.OnClickListener button1Listener, String button2String, DialogInterface.OnClickListener button2Listener) {
        // The dialog is themed with the platform Holo light dialog style regardless of the app
        // theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper( context, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button1String, button1Listener);

        // The negative button exists only when a listener is given; getOKDialog passes null to get
        // a single button.
        if (button2Listener != null)
            builder.setNegativeButton(button2String, button2Listener);

        // Not cancelable, so back or an outside tap cannot dismiss it; a button press is the only
        // way out.
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Single confirm-button dialog; clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed.
     */
    public static AlertDialog getOKDialog(Context context, String title, String msg, DialogInterface.OnClickListener onclick) {
        AlertDialog dialog = createDialog(context, title, msg, context.getString(R.string.confirm), onclick, "", null);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
    /**
     * Confirm and cancel dialog, each button with its own listener, also shown without dimming.
     */
    public static AlertDialog getPasswordInputDialog(Context context, String title, String msg, DialogInterface.OnClickListener onclick, DialogInterface.OnClickListener onclick2) {
        AlertDialog dialog = createDialog(context, title, msg, context.getString(R.string.confirm), onclick, context.getString(R.string.cancel), onclick2);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

/***
 * Util.setCursorColor(PASSWORD_EDITTEXT, getResources().getColor(R.color.cursor)); ->>>>>> 이렇게 사용.
 ***/
    public static void setCursorColor(EditText view, int color) {
        // Reaches TextView's private cursor fields by reflection; any exception is swallowed, so
        // the call does nothing visible when a field is absent. The background is tinted before
        // the last lookup, so it can be tinted even when mCursorDrawable is not found.
        try {
   /*Get the cursor resource id*/
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

   /*Get the editor*/
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            /*Tint the cursor drawable*/
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

   /*Tint the background*/
            Drawable background = view.getBackground();
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            view.setBackground(background);

   /*Set the cursor drawables*/
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // The editor takes an array of two cursor drawables; both entries get the same tinted
            // drawable.
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Formats with the default locale and a new formatter per call, so it needs no lock.
     */
    public static String convertDateString(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
    }

    /**
     * Always logs at error level under the tag "APPLOG".
     */
    public static void LOG( Class<?> clazz, String message ) {
        printDebug(clazz, message, "error");
    }

    /**
     * gubun "error" selects Log.e; any other value selects Log.d.
     */
    private static void printDebug(Class<?> clazz, String message, String gubun) {
        final int DEBUG_MAX_LENGTH = 3500;
        byte[] bytes = message.getBytes();
        // A 7200-byte ASCII message is logged as bytes 0–3500, 3500–7000 and the rest 7000–7200.
        // When a cut falls on a UTF-8 continuation byte (10xxxxxx), end moves back to the first
        // byte of that character, so a chunk may be a little shorter.
        int start = 0;

        /* 로그 길이 제한 때문에 DEBUG_MAX_LENGTH 바이트 단위로 나눠서 출력 (UTF-8 글자 중간에서는 자르지 않는다) */
        for (int end = DEBUG_MAX_LENGTH; bytes.length > end; end += DEBUG_MAX_LENGTH) {
            while ((bytes[end] & 0xC0) == 0x80) end--;
            if(gubun.equals("error")) {
                Log.e("APPLOG", buildMessage(clazz, new String(bytes, start, end - start)));
            }else{
                Log.d("APPLOG", buildMessage(clazz, new String(bytes, start, end - start)));
            }
            start = end;
        }
        if(gubun.equals("error")) {
            Log.e("APPLOG", buildMessage(clazz, new String(bytes, start, bytes.length - start)));
        }else{
            Log.d("APPLOG", buildMessage(clazz, new String(bytes, start, bytes.length - start)));
        }
    }

    /**
     * Builds "HH:mm:ss.SSS [SimpleName] message"; a null message leaves only the prefix.
     */
    private static String buildMessage(Class<?> clazz, String msg) {
        StringBuilder buffer = new StringBuilder();
        // The lock serializes use of the shared formatter across logging threads.
        synchronized (format) {
            buffer.append(format.format(new Date()));
        }
        buffer.append(" ");
        buffer.append("[");
        buffer.append(clazz.getSimpleName());
        buffer.append("] ");
        if (msg != null) {
            buffer.append(msg);
        }

        return buffer.toString();
    }

    /**
     * The text is encoded as UTF-8 before Base64.
     */
    public static String base64Encode(String data) throws UnsupportedEncodingException {
        return Base64.encode(data.getBytes("UTF-8"));
    }

    public static String base64Encode(byte[] data) throws UnsupportedEncodingException {
        return Base64.encode(data);
    }

    /**
     * getBytes uses the default charset, which unzipStringFromBytes also uses to decode.
     */
    public static byte[] zipStringToBytes(String str) throws IOException {
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        BufferedOutputStream org = new BufferedOutputStream(gzip);
        org.write(str.getBytes());
        // Closing the buffered stream flushes it and closes the GZIP stream, which writes the GZIP
        // trailer; toByteArray before this would return incomplete data.
        org.close();
        obj.close();

        return obj.toByteArray();
    }

    /**
     * An instance method, unlike the other helpers, so it needs a Util object.
     */
    public String unzipStringFromBytes(byte[] zipStr) throws IOException {
        ByteArrayInputStream obj = new ByteArrayInputStream(zipStr);
        GZIPInputStream gzip = new GZIPInputStream(obj);
        BufferedInputStream org = new BufferedInputStream(gzip);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int index = -1;
        // Reads up to 100 bytes at a time until read returns -1 at the end of the stream.
        while ((index = org.read(buffer)) > 0) {
            output.write(buffer, 0, index);
        }
        org.close();
        gzip.close();
        obj.close();
        output.close();

        return output.toString();
    }

    /**
     * Returns one map per JSON object, with every value turned into a string, so nested objects
     * and arrays become their JSON text.
     */
    public static ArrayList<HashMap<String, String>> parseJSON( Context context, String jsonBoby ){

        String strJson = jsonBoby;
        ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String> >();

        // Only a '[' at index 0 marks an array; any other start, leading whitespace included, is
        // wrapped so a single object becomes a one-element list.
        if( strJson.indexOf("[") != 0 ) {
            strJson = "[" + jsonBoby + "]";
        }

        try {
            JSONArray jsonData = new JSONArray(strJson);
            for (int i = 0; i < jsonData.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                JSONObject jsonObject = jsonData.getJSONObject(i);

                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                String value = null;
                while( iterator.hasNext() ) {
                    key = iterator.next();
                    value = jsonObject.getString(key);
                    hashMap.put(key, value);
                }
                dataList.add(i, hashMap);
            }
        } catch (JSONException e) {
            // On a parse error the list holds the objects parsed before it, or nothing.
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * Expects JSON text with a "soap:Envelope" object holding "soap:Body" and returns that body;
     * each level is reparsed from its string form.
     */
    public static JSONObject xmltoJsonObject( String xml ) {

        JSONObject receiveMsg = null;
        try {
            receiveMsg = new JSONObject(xml);
            receiveMsg = new JSONObject(receiveMsg.get("soap:Envelope").toString());
            receiveMsg = new JSONObject(receiveMsg.get("soap:Body").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or bad input gives null, so callers must check before passing it on.
            receiveMsg = null;
        }

        return receiveMsg;
    }

    /**
     * The first key other than "xmlns" decides the result, and later keys are not looked at. E.g.
     * {"xmlns":..,"Result":{"xmlns":..,"Data":"x"}} recurses into Result, which has 2 keys, and
     * returns {"Data":"x"}. A plain value returns {key: value as text}, and an object with more
     * than 2 keys returns its own JSON text.
     */
    public static String xmlToJsonString( JSONObject receiveMsg ){

        Iterator<String> iterator = receiveMsg.keys();
        while( iterator.hasNext() ) {
            String key = iterator.next();
            try {
                if( !key.equals("xmlns")  ) {

                    if( receiveMsg.get(key) instanceof JSONObject) {
                        JSONObject jsonWithObject = new JSONObject(receiveMsg.get(key).toString());
                        // Objects of at most two keys are unwrapped one level at a time by
                        // recursion.
                        if (jsonWithObject.length() <= 2) {
                            return Util.xmlToJsonString(jsonWithObject);
                        } else {
                            return jsonWithObject.toString();
                        }
                    } else {
                        JSONObject jsonWithObject = new JSONObject(receiveMsg.toString());

                        JSONObject jsonSimple = new JSONObject();
                        jsonSimple.put(key, jsonWithObject.get(key).toString());
                        return jsonSimple.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached when the object is empty or holds only "xmlns".
        return "";
    }

    /**
     * Runs the probes in order and stops at the first one that reports true.
     */
    public static boolean checkSuperUser( Context context ){
        if (checkRootedFiles(context)) return true;
        if (checkSuperUserCommand(context)) return true;
        if (checkSuperUserCommand2(context)) return true;
        if (checkTags(context)) return true;
        return false;
    }

    private static boolean checkRootedFiles( Context context ){

        // True as soon as any path from the string-array resource exists on the device.
        String paths[] = context.getResources().getStringArray(R.array.TEST_PATH);
        for(int i = 0; i < paths.length; i++) {
            File fi = new File(paths[i]);
            if(fi.exists()) return true;
        }

        return false;
    }

    private static boolean checkTags( Context context ){
        String buildTags = Build.TAGS;
        // True when Build.TAGS contains the resource string.
        if (buildTags != null && buildTags.contains(context.getString(R.string.key))) return true;
        return false;
    }

    private static boolean checkSuperUserCommand( Context context ){
        try{
            // True as soon as the command from the resources can be started; the process is
            // destroyed at once, and a failed start throws and gives false.
            Runtime.getRuntime().exec(context.getString(R.string.user)).destroy();
            return true;
        }	catch (Error | Exception e){ }
        return false;
    }

    private static boolean checkSuperUserCommand2( Context context ){
        String str = null;
        boolean v = true;
        Process p =null;
        try
        {
            // Runs a two-part command from the resources and reports true only if the process
            // prints at least one line of output.
            p = Runtime.getRuntime().exec(new String[]{context.getString(R.string.tempPath), context.getString(R.string.user)});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            str = br.readLine();
            v = (str != null);
        }
        catch (Throwable localThrowable)
        {
            // Any throwable, including a failed start, gives false; finally still destroys a
            // started process.
            v = false;
        }
        finally{
            if(p != null)
                p.destroy();
        }
        return v;
    }

    /**
     * Returns true and slides the deadline to now, or returns false when the session has expired
     * or the stored time cannot be read.
     */
    public static boolean sessionTimeCheck( Context context ){

        try {
            // Minute precision: formatting now and parsing it back drops seconds before the
            // comparison.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
            String sessionTime  = getStringPreference(context, "sessionTime", "sessionTime");
            String crt_date = formatter.format(new Date());
            // The deadline is the stored time plus SESSION_TIME minutes, with 0 meaning 30. E.g.
            // stored 1000 with SESSION_TIME 0 gives 1030. An empty stored time makes addDate
            // return "", and parsing "" throws, giving false with no alert and nothing saved.
            Date sessionTime2 = formatter.parse(Util.addDate(sessionTime, "yyyyMMddHHmm", 0, 0, 0, 0,
                    Integer.parseInt(ConsentConfig.SETTING_DATA.get("SESSION_TIME")) == 0 ? 30 : Integer.parseInt(ConsentConfig.SETTING_DATA.get("SESSION_TIME"))
            ));

            Date sessionTime3 = formatter.parse(crt_date);

            // Strictly later than the deadline means expired: 1031 expires against 1030, while
            // 1030 itself does not.
            if( sessionTime2.getTime() < sessionTime3.getTime() ) {

                // Only reached on expiry, where the context must be a ConsentActivity that owns
                // csAlert.
                ConsentActivity instance = (ConsentActivity)context;
                instance.csAlert.show();
                instance.csAlert.setContent(context.getString(R.string.sessionTimeOut), "SINGLE");
                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming wipes stored signatures and both preference files before
                            // going to the login screen and finishing this activity.
                            SignWrapper.getInstance().deleteAll();
                            Util.clearPreference(context, "userInfo");
                            Util.clearPreference(context, "sessionTime");
                            instance.csAlert.dismiss();

                            Intent intent2 = new Intent(context, LoginActivity.class);
                            context.startActivity(intent2);
                            instance.finish();
                        }
                    });
                return false;
            }
            // Each successful check moves the stored time to now, so the timeout counts from the
            // last check.
            setStringPreference(context, "sessionTime", "sessionTime", crt_date);

        } catch (ParseException e) {
            // Also reached when the stored value or the computed deadline cannot be parsed.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /* API Http 호출 */
    public static void callHttp( Context context, String subUrl, String jobId, HashMap<String, String> callData, HttpCallBack caller ) {
        // Each call runs on its own new thread; the runnable takes subUrl, callData and jobId in a
        // different order from this method.
        if( Util.checkNetwork(context) ) {

            HttpConRunnable httpConRunnable = new HttpConRunnable(subUrl, callData, jobId, caller);
            Thread httpConThread = new Thread(httpConRunnable);
            httpConThread.start();
        } else {
            // When offline, the progress indicator on the ConsentActivity is dismissed and a
            // network error dialog is shown instead of calling.
            ConsentActivity conConsentActivity = (ConsentActivity) context;
            conConsentActivity.dismissProgress();
            new NetworkErrorAlert(context).show();
        }
    }

    /**
     * Unlike getNull2EmptyString, the literal text "null" is kept as it is.
     */
    public static String nullToBlink( String str ) {
        if( str == null ) return "";
        else return str;
    }



}
