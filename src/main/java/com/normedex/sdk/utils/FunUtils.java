/*
 * Static helpers for an Android SDK: one-byte shifts of serial strings, a lookup of serials in
 * shared preferences, a plain-text export and import format for device entry lists, unit and size
 * conversions, locale classification, bitmap loading with sampling and resizing, rounded-corner
 * masking, file-extension filtering, toasts, and a hashed device identifier. The class holds no
 * mutable state, and the methods are independent of each other with a few exceptions. exportFile
 * writes exactly the layout that importFile reads back. encodeSerial and decodeSerial undo each
 * other for printable ASCII. Both loadOrigPic overloads pass their decoded bitmap to the private
 * scale helpers. Logging goes through LogUtils only when Spu.isSucK(TAG) returns true.
 */
package com.normedex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class FunUtils {
    /**
     * Log tag, also passed to Spu.isSucK to decide whether this class logs at all.
     */
    private static final String TAG = "FunUtils";
    public static final int MAK = 1;

    /**
     * Subtracts one from every byte of the default-charset encoding, so "bcd" becomes "abc"; null
     * or empty input returns null. The buffer is sized by character count, so input whose encoding
     * takes more bytes than characters makes put throw BufferOverflowException.
     */
    public static String decodeSerial(String inSerial) {
        if (inSerial == null || "".equals(inSerial))
            return null;

        int len = inSerial.length();
        ByteBuffer buf = ByteBuffer.allocate(inSerial.length());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(inSerial.getBytes());
        // Byte arithmetic wraps, so -128 becomes 127; the modified backing array is then decoded
        // with the default charset.
        for (int i = 0; i < len; i++)
            buf.array()[i] -= 1;
        return new String(buf.array());
    }

    /**
     * Adds one to every byte, so "abc" becomes "bcd", and decodeSerial restores printable ASCII
     * exactly; null or empty input returns null, and the same byte-per-character sizing rule
     * applies.
     */
    public static String encodeSerial(String outSerial) {
        if (outSerial == null || "".equals(outSerial))
            return null;

        int len = outSerial.length();
        ByteBuffer buf = ByteBuffer.allocate(outSerial.length());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(outSerial.getBytes());
        for (int i = 0; i < len; i++)
            buf.array()[i] += 1;
        return new String(buf.array());
    }

    /**
     * Treats any non-null value stored under the trimmed serial as found; a null or empty serial
     * returns false without touching spu.
     */
    public static boolean findSerial(Spu spu, String serial) {
        boolean flag = false;
        if (serial == null || "".equals(serial)) {
            return false;
        }

        String ms = spu.loadStringSharedPreference(serial.trim());
        if (Spu.isSucK(TAG))
            LogUtils.iTag(TAG, "MAK value:" + ms);
        if (ms != null)
            flag = true;
        return flag;
    }

    public static String concatString(String split, Object... arg) {
        int len;
        if (arg == null)
            return null;

        len = arg.length;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < len - 1; i++) {
            buf.append(arg[i]);
            buf.append(split);
        }
        buf.append(arg[len - 1]);
        return buf.toString();
    }

    // 导出自定义设备列表
    public static void exportFile(String path, List<String> list) throws IOException {
        int size;
        BufferedWriter buf = null;
        File out = null;

        // FileWriter replaces any existing file at path.
        out = new File(path);
        buf = new BufferedWriter(new FileWriter(out));
        size = list.size();

        // Header layout that importFile checks: an AllNodeInfo: line, NodeSize:N, then a
        // NodeFlags: line naming the @@-separated fields of each entry.
        buf.write(FunUtils.concatString("\n", "AllNodeInfo:", "NodeSize:" + size, "NodeFlags:"
                + FunUtils.concatString("@@", "device_types", "device_name",
                "ip", "port",
                "stream_types", "gallery",
                "username", "user_password")) + "\n");

        // Each entry must be a single line, because importFile reads exactly one line per node;
        // two entries give Node0:... and Node1:....
        for (int i = 0; i < size; i++) {
            buf.write("Node" + i + ":" + list.get(i) + "\n");
        }

        buf.flush();
        buf.close();
    }

    // 导入自定义设备列表
    public static void importFile(String path, List<String> list) throws FileNotFoundException, IOException {
        int size;
        String line;
        BufferedReader buf = null;
        File in = null;

        // The list is emptied before the file is opened, so on any failure the caller is left with
        // an empty or partial list.
        list.clear();

        in = new File(path);
        buf = new BufferedReader(new FileReader(in));

        line = buf.readLine();
        // Any first line other than AllNodeInfo: rejects the file with IOException. This includes
        // the null that readLine returns for an empty file.
        if (!"AllNodeInfo:".equals(line)) {
            buf.close();
            throw new IOException();
        }

        line = buf.readLine();
        // The size is the text after the first colon, so NodeSize:3 yields 3; a non-numeric value
        // throws NumberFormatException.
        size = Integer.parseInt(line.substring(line.indexOf(":") + 1));
        // Skips the NodeFlags: line; the field names in it are not checked.
        buf.readLine();

        for (int i = 0; i < size; i++) {
            line = buf.readLine();
            // Keeps everything after the first colon, so Node0:a:b gives a:b; a file with fewer
            // lines than NodeSize reaches a null line and throws NullPointerException.
            list.add(line.substring(line.indexOf(":") + 1));
        }

        buf.close();
    }

    public static String getExternalStoragePath() {
        // Falls back to "/" when external storage is not mounted, so callers always get a non-null
        // path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative results to the nearest integer: 11dp at
        // density 1.5 is 16.5, plus 0.5 gives 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 17px at density 1.5 is about 11.33, which gives
        // 11dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int[] getScreenSize(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the activity's default display; the result is {widthPixels, heightPixels}.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Encodes s with the default charset and delegates to the byte overload.
     */
    public static ByteBuffer getBufByLen(String s, int len) {
        return getBufByLen(s.getBytes(), len);
    }

    /**
     * Returns a little-endian buffer of exactly len bytes with b at the start and the rest zero.
     * rewind sets the position to 0 while the limit stays len, so "ab" with len 4 reads back as 97
     * 98 0 0. A b longer than len throws BufferOverflowException.
     */
    public static ByteBuffer getBufByLen(byte[] b, int len) {
        ByteBuffer buf;
        buf = ByteBuffer.allocate(len);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(b);
        buf.rewind();
        return buf;
    }

    /**
     * Returns 0 for Chinese in CN, 1 for Chinese in TW, and 2 for any other language; Chinese with
     * any other country keeps the initial 0.
     */
    public static int getLanguageTypes() {
        int typeNum = 0;
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            String loc = Locale.getDefault().getCountry();
            if ("CN".equals(loc))
                typeNum = 0;
            else if ("TW".equals(loc))
                typeNum = 1;
        } else {
            typeNum = 2;
        }
        return typeNum;
    }

    /**
     * Decodes the file in two passes: the first reads only the bounds, the second decodes with a
     * power-of-two inSampleSize. The result is then resized so the box width is met exactly for
     * landscape images, or the box height for portrait ones. Returns null when decoding fails,
     * because the resulting exception is caught.
     */
    public static Bitmap loadOrigPic(String filePath, float width, float height) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;

        // 根据目标大小计算inSampleSize
        int scale = 1;
        // Only an image smaller than the box in both dimensions keeps scale 1.
        if (options.outHeight < height && options.outWidth < width)
            scale = 1;
        else {
            // The ratios are float because width and height are floats. A 4000x3000 image into a
            // 1000x1000 box gives be = 4.0; halving to 2.0 doubles scale to 2, halving to 1.0
            // stops the loop, so the decode is about 2000x1500.
            float be = Math.max(options.outHeight / height, options.outWidth / width);
            while ((be /= 2) > 1)
                scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        // 重新读入图片，注意是否要把options.inJustDecodeBounds设为false
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            // A landscape image is resized when it was sampled or exceeds the box; its width
            // becomes the box width and its height follows the aspect ratio, so 2000x1500 into
            // width 1000 gives height 750.
            if (bitmap.getWidth() > bitmap.getHeight() && (options.inSampleSize > 1 || bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                // landscape mode
                float width_bi = width;
                // generate accurate height
                float height_bi = width * bitmap.getHeight() / (float) bitmap.getWidth();
                // adjust bitmap height
                int zhengShu = (int) height_bi;
                float xiaoShu = height_bi - zhengShu;
                // Rounds up only when the fraction is above 0.5, so 562.5 stays 562 and 562.6
                // becomes 563.
                if (xiaoShu > 0.5)
                    height_bi = zhengShu + 1;
                bitmap = scaleBitmapLandscape(bitmap, (int) width_bi, (int) height_bi);
            } else if (bitmap.getWidth() <= bitmap.getHeight() && (options.inSampleSize > 1 || bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                // portrait mode
                // generate accurate width
                float width_ver = height * bitmap.getWidth() / (float) bitmap.getHeight();
                // adjust bitmap width
                int zhengShu = (int) width_ver;
                float xiaoShu = width_ver - zhengShu;
                if (xiaoShu > 0.5)
                    width_ver = zhengShu + 1;
                // Portrait images get exactly the box height and a proportional width, e.g.
                // 1500x2000 into height 1000 gives width 750.
                bitmap = scaleBitmapPortrait(bitmap, (int) width_ver, (int) height);
            }
        } catch (Exception e) {
            // A null bitmap from an undecodable file fails on getWidth and lands here, so the
            // method returns whatever bitmap was assigned, possibly null.
            e.printStackTrace();
        }
        if (Spu.isSucK(TAG))
            LogUtils.iTag(TAG, "原图读取完毕");
        return bitmap;
    }

    /**
     * Same two-pass sampling and resizing as the file overload, with the image read from a
     * resource id instead.
     */
    public static Bitmap loadOrigPic(Resources resources, int R_id, float width, float height) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R_id, options);
        options.inJustDecodeBounds = false;

        // 根据目标大小计算inSampleSize
        int scale = 1;
        if (options.outHeight < height && options.outWidth < width)
            scale = 1;
        else {
            float be = Math.max(options.outHeight / height, options.outWidth / width);
            while ((be /= 2) > 1)
                scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        // 重新读入图片，注意是否要把options.inJustDecodeBounds设为false
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, R_id, options);
            if (bitmap.getWidth() > bitmap.getHeight() && (options.inSampleSize > 1 || bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                // landscape mode
                float width_bi = width;
                // generate accurate height
                float height_bi = width * bitmap.getHeight() / (float) bitmap.getWidth();
                // adjust bitmap height
                int zhengShu = (int) height_bi;
                float xiaoShu = height_bi - zhengShu;
                if (xiaoShu > 0.5)
                    height_bi = zhengShu + 1;
                bitmap = scaleBitmapLandscape(bitmap, (int) width_bi, (int) height_bi);
            } else if (bitmap.getWidth() <= bitmap.getHeight() && (options.inSampleSize > 1 || bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                // portrait mode
                // generate accurate width
                float width_ver = height * bitmap.getWidth() / (float) bitmap.getHeight();
                // adjust bitmap width
                int zhengShu = (int) width_ver;
                float xiaoShu = width_ver - zhengShu;
                if (xiaoShu > 0.5)
                    width_ver = zhengShu + 1;
                bitmap = scaleBitmapPortrait(bitmap, (int) width_ver, (int) height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Spu.isSucK(TAG))
            LogUtils.iTag(TAG, "原图读取完毕");
        return bitmap;
    }

    public static Bitmap readBitMapByRes(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // No inSampleSize is set, so the resource is decoded at full size.
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Divides by 1024 until the value drops below 1024, so 1536 gives "1.50KB" and 500 gives
     * "500Bytes". Formatting uses the default locale, so the decimal separator may be a comma.
     */
    public static String getStringByLength(long templength) {
        double length = templength;
        if (length < 1024) {
            return String.format("%.0fBytes", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fKB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fMB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fGB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fTB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fPB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fEB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fZB", length);
        }
        length = length / 1024;
        if (length < 1024) {
            return String.format("%.2fYB", length);
        }
        return null;
    }

    /**
     * 获取filenamefilter的过滤,只接受后缀为extNames的文件
     */
    public static FilenameFilter getFilenameFilter(final String extNames) {
        // Directories are always accepted, so a browser using this filter can still descend into
        // them.
        return new FilenameFilter() {

            public boolean accept(File dir, String name) {

                if (new File(dir.getAbsolutePath() + "/" + name).isDirectory()) {
                    return true;
                } else {
                    // Only the file name is lowercased, so the extensions in extNames must be
                    // lowercase. ".mp4@@.avi" accepts Clip.MP4, but ".MP4" would never match.
                    String fileName = name.toLowerCase();
                    for (String extName : extNames.split("@@"))
                        if (fileName.endsWith(extName))
                            return true;
                    return false;
                }
            }
        };
    }

    /**
     * Description:日常提示信息,耗时短
     */
    public static void sendToast(String msg, Context context) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 获取设备唯一标识
    @SuppressLint("DefaultLocale")
    public static String getDeviceUID(Context context) {
        String imeiCode = "";
        // Builds one string from the telephony device id, a 15-character code, ANDROID_ID and the
        // Wi-Fi MAC, then returns the first 12 uppercase hex characters of its MD5 hash. The code
        // is "35" plus one digit for each of 13 Build fields.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imeiCode = tm.getDeviceId();

        String smImei_5 = "35";

        // Each digit is the field's length mod 10, so a BRAND of length 12 contributes 2.
        smImei_5 = smImei_5 + (Build.BOARD.length() % 10);
        smImei_5 = smImei_5 + (Build.BRAND.length() % 10);
        smImei_5 = smImei_5 + (Build.CPU_ABI.length() % 10);
        smImei_5 = smImei_5 + (Build.DEVICE.length() % 10);
        smImei_5 = smImei_5 + (Build.DISPLAY.length() % 10);
        smImei_5 = smImei_5 + (Build.HOST.length() % 10);
        smImei_5 = smImei_5 + (Build.ID.length() % 10);
        smImei_5 = smImei_5 + (Build.MANUFACTURER.length() % 10);
        smImei_5 = smImei_5 + (Build.MODEL.length() % 10);
        smImei_5 = smImei_5 + (Build.PRODUCT.length() % 10);
        smImei_5 = smImei_5 + (Build.TAGS.length() % 10);
        smImei_5 = smImei_5 + (Build.TYPE.length() % 10);
        smImei_5 = smImei_5 + (Build.USER.length() % 10);

        // String concatenation turns a null device id, ANDROID_ID or MAC into the text null
        // instead of failing.
        imeiCode = imeiCode + smImei_5;

        imeiCode += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        imeiCode += info.getMacAddress();

        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mdTemp.update(imeiCode.getBytes(), 0, imeiCode.length());
        byte[] md = mdTemp.digest();
        int j = md.length;
        String buf = new String();
        for (int i = 0; i < j; i++) {
            // Bytes are signed, so negatives get 256 added and -1 becomes 255 ("ff"). Values up to
            // 15 get a leading zero, so 10 becomes "0a" and every byte yields two hex digits.
            int c = md[i];
            if (c < 0)
                c = 256 + c;
            if (c <= 15)
                buf += "0";
            buf = buf + Integer.toHexString(c);
        }
        imeiCode = buf.toUpperCase();
        // An MD5 digest has 16 bytes, giving 32 hex characters, of which the first 12 are kept.
        if (imeiCode != null && imeiCode.length() >= 12)
            imeiCode = imeiCode.substring(0, 12);
        else
            imeiCode = "0000000000000000";

        return imeiCode;
    }

    // 改变bitmap图片大小,横屏模式变换bitmap大小和高度
    private static Bitmap scaleBitmapLandscape(Bitmap bitmap, int width, int height) {
        // Resizes to the exact width and height with filtering off, which gives nearest-neighbour
        // sampling; a null bitmap is returned unchanged.
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        return bitmap;
    }

    // 改变bitmap图片大小,竖屏模式变换bitmap大小和高度
    private static Bitmap scaleBitmapPortrait(Bitmap bitmap, int width, int height) {
        // Same resize as the landscape helper; only the dimensions the caller computes differ.
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        return bitmap;
    }

    /**
     * Corner radius as a fraction of each dimension, so a 200x100 bitmap gets radii 20 and 10.
     */
    private static final float ROUND_RATE = 0.1f;

    // 图片圆角处理
    public static Bitmap getRoundCornerImage(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap roundImg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundImg);

        final Paint paint = new Paint();
        int x = bitmap.getWidth();
        int y = bitmap.getHeight();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first and serves as an opaque mask.
        canvas.drawRoundRect(rectF, x * ROUND_RATE, y * ROUND_RATE, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // After this draw the input bitmap is recycled, so callers must not use it again; the
        // returned bitmap is a new one of the same size.
        canvas.drawBitmap(bitmap, null, rect, paint);

        // 回收bitmap占用的空间
        bitmap.recycle();
        System.gc();
        return roundImg;
    }
}
