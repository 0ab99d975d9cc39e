/*
 * Collects device and app details as formatted strings: MAC with Wi-Fi names, installed package
 * lists, memory, CPU and kernel text, storage sizes, build fields, phone identifiers, carrier name
 * and root checks. getInstance returns one shared object and stores the given Context in a static
 * field, which most methods read, so it must be called with a context before them. Many methods
 * return an empty string when that context is null. The MAC, app-list and phone-number readers
 * also require AdSwitchUtils switches, AppUtils permission checks and privacy agreement. getMac
 * feeds both getMacAddress and getDeviceIMEI, and checkPermission guards the telephony and Wi-Fi
 * reads.
 */
package com.normedex.sdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XMBSign;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Lint warnings for missing permissions and hardware identifiers are suppressed for the whole
 * class; at run time the permission checks are made by checkPermission and the AppUtils helpers.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class MobileInfoUtil {
    private static final String TAG = "MobileInfoUtil";
    private static MobileInfoUtil sMobileInfoUtil;
    // Static and shared by all callers; each getInstance call replaces it, so every method uses
    // the context passed most recently.
    private static Context mContext;

    // The instance is created on the first call and reused after that, but the context is
    // overwritten on every call, including with null, which makes the context-guarded methods
    // return their empty results.
    public static MobileInfoUtil getInstance(Context context) {
        if (sMobileInfoUtil == null) {
            sMobileInfoUtil = new MobileInfoUtil();
        }
        mContext = context;
        return sMobileInfoUtil;
    }

    private String intToIp(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 255);
        sb.append(".");
        sb.append((i >> 8) & 255);
        sb.append(".");
        sb.append((i >> 16) & 255);
        sb.append(".");
        sb.append((i >> 24) & 255);
        return sb.toString();
    }

    @SuppressLint("WifiManagerPotentialLeak")
    public String getMacAddress() {
        // All four conditions must pass: a context, the cj_mac switch, the MAC permission check
        // and privacy agreement. Otherwise the result is an empty string.
        if (mContext == null || !AdSwitchUtils.Sws.cj_mac.flag || !AppUtils.hasMacPermission(Utils.getApp()) || !AppUtils.hasAgreePrivacyPolicy()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // The result has the form mac/SSID_BSSID. If any step throws, the text built so far is
            // returned, which may be empty or partial.
            sb.append(getMac());
            sb.append("/");
            sb.append(connectionInfo.getSSID());
            sb.append("_");
            sb.append(connectionInfo.getBSSID());
            // Logging of the collected value is gated by Spu.isSucK with this class's tag.
            if (Spu.isSucK(TAG)) {
                LogUtils.iTag(TAG, "macAdd:" + sb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getAllApp() {
        // Returns an empty string unless there is a context, the cj_apps switch is on and privacy
        // has been agreed.
        if (mContext == null || !AdSwitchUtils.Sws.cj_apps.flag || !AppUtils.hasAgreePrivacyPolicy()) {
            return "";
        }
        // These keep their empty defaults if the package query throws, so the caller still
        // receives the two separators.
        String summary = "";
        String userApps = "";
        String systemApps = "";
        try {
            List<PackageInfo> list = mContext.getPackageManager().getInstalledPackages(0);
            Iterator<PackageInfo> it = list.iterator();
            int userCount = 0;
            int systemCount = 0;
            while (it.hasNext()) {
                PackageInfo next = it.next();
                // A package that throws while it is being formatted is skipped, but it is still
                // counted in list.size() in the summary.
                try {
                    // flag 1 marks a system application
                    if ((next.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        userCount++;
                        // A user entry reads package_Vversion#code$label, for example
                        // com.a_V1.2#12$Notes, and ends with a comma.
                        StringBuilder userBuilder = new StringBuilder(userApps);
                        userBuilder.append(next.applicationInfo.packageName);
                        userBuilder.append("_V");
                        userBuilder.append(next.versionName);
                        userBuilder.append("#");
                        userBuilder.append(next.versionCode);
                        userBuilder.append("$");
                        userBuilder.append(next.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
                        userBuilder.append(",");
                        userApps = userBuilder.toString();
                    } else if ((next.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        systemCount++;
                        // A system entry holds only the package name and the label, for example
                        // com.android.x_Label, and ends with a comma.
                        StringBuilder systemBuilder = new StringBuilder(systemApps);
                        systemBuilder.append(next.applicationInfo.packageName);
                        systemBuilder.append("_");
                        systemBuilder.append(next.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
                        systemBuilder.append(",");
                        systemApps = systemBuilder.toString();
                    }
                } catch (Exception ignored) {
                }
            }
            // For example 40 user apps, 150 system apps and 190 packages in total give
            // appNums=40--150/190.
            summary = list == null ? "app is null" : "appNums=" + userCount + "--" + systemCount + "/" + list.size();
        } catch (Exception ignored) {
        }
        // The last character of the user list, if any, is dropped to remove its trailing comma. The
        // system list keeps its trailing comma.
        return userApps.substring(0, Math.max(0, userApps.length() - 1)) + "\n\n" + systemApps + "\n" + summary;
    }

    public String getNilApp() {
        // Uses the same gates as getAllApp. It lists user applications only and leaves out the
        // system list and the summary.
        if (mContext != null && AdSwitchUtils.Sws.cj_apps.flag && AppUtils.hasAgreePrivacyPolicy()) {
            String result = "";
            try {
                List<PackageInfo> installedPackages = mContext.getPackageManager().getInstalledPackages(0);
                Iterator<PackageInfo> it = installedPackages.iterator();
                int count = 0;
                while (it.hasNext()) {
                    PackageInfo next = it.next();
                    // only user applications (flag 1 marks a system application)
                    if ((next.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        String label = next.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                        String packageName = next.applicationInfo.packageName;
                        StringBuilder versionBuilder = new StringBuilder("V");
                        versionBuilder.append(next.versionName);
                        versionBuilder.append("_");
                        versionBuilder.append(next.versionCode);
                        String version = versionBuilder.toString();
                        count++;
                        StringBuilder resultBuilder = new StringBuilder(result);
                        // The running count, starting at 1, is passed to StringUtils.concat with
                        // the ## separator, the label, the package name and the version text (for
                        // example V1.2_12), so each entry carries its position in the list.
                        resultBuilder.append(StringUtils.concat("##", count, label, packageName, version));
                        resultBuilder.append(",");
                        result = resultBuilder.toString();
                    }
                }
            } catch (Exception ignored) {
            }
            // This strips the trailing comma left after the last entry, if any.
            return result.substring(0, Math.max(0, result.length() - 1));
        }
        return "";
    }

    // Returns available memory and total memory as available/total, each formatted by
    // Formatter.formatFileSize.
    public String getMemoryInfo() {
        if (mContext == null) {
            return "";
        }
        String[] res = {"", ""};
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = 0;
        // Available memory comes from ActivityManager, but the total is read from the kernel file
        // below.
        long availMem = memoryInfo.availMem;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo is, for example, MemTotal: 3891234 kB. Splitting on
            // whitespace gives the number at index 1, and multiplying by 1024 converts kB to
            // bytes; if reading fails, the total stays at 0.
            totalMemory = Long.valueOf((reader.readLine().split("\\s+")[1])) * 1024;
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        res[0] = Formatter.formatFileSize(mContext, totalMemory);
        res[1] = Formatter.formatFileSize(mContext, availMem);
        if (Spu.isSucK(TAG)) {
            LogUtils.iTag(TAG, "meminfo total:" + res[0] + " used:" + res[1]);
        }
        return res[1] + "/" + res[0];
    }

    // Needs no context. It reads the first two lines of /proc/cpuinfo and joins them with &.
    public String getCpuInfo() {
        String[] cpuInfo = {"", ""};
        String[] tokens;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            // Takes every token from index 2 of the first line, so for Processor : AArch64
            // Processor rev 4 it keeps AArch64 Processor rev 4 followed by a trailing space.
            tokens = reader.readLine().split("\\s+");
            for (int i = 2; i < tokens.length; i++) {
                cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
            }
            // From the second line only the token at index 2 is kept, that is the first word after
            // the name and the colon.
            tokens = reader.readLine().split("\\s+");
            cpuInfo[1] = cpuInfo[1] + tokens[2];
            reader.close();
        } catch (IOException e) {
        }
        if (Spu.isSucK(TAG)) {
            LogUtils.iTag(TAG, "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);
        }
        return cpuInfo[0] + "&" + cpuInfo[1];
    }

    // Runs cat /proc/version, joins all of its output lines, and extracts the kernel version
    // number.
    public String getCoreInfo() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream inputStream = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr, 8192);
        String result = "";
        String line;
        try {
            while ((line = br.readLine()) != null) {
                result = result + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String Version = "";
        if (result != "") {
            // For Linux version 4.14.116 (build@host) ... it takes the text after version and up
            // to the next space, giving 4.14.116.
            int index = result.indexOf("version ");
            LogUtils.vTag(TAG, result);
            Version = result.substring(index + 8);
            index = Version.indexOf(" ");
            Version = Version.substring(0, index);
        }
        return Version;
    }

    // Returns an empty string when there is no context, and null when the telephony call throws.
    public String getNativePhoneNumber() {
        if (mContext == null) {
            return "";
        }
        String nativePhoneNumber = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            nativePhoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativePhoneNumber;
    }

    public String getProvidersName() {
        if (mContext == null) {
            return "";
        }
        // Stays null when the IMSI is empty or starts with none of the listed prefixes, so callers
        // can receive null.
        String ProvidersName = null;
        TelephonyManager iPhoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = "";
        try {
            // No SIM gives null, and a denied call throws; both leave the IMSI empty.
            IMSI = iPhoneManager == null ? "" : StringUtils.getValue(iPhoneManager.getSubscriberId(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The carrier name is chosen only by the leading digits of the IMSI.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        return ProvidersName;
    }

    // Returns true when su starts, accepts the listing and exit commands, and waitFor returns
    // without an exception; any exception during these steps leaves the result false.
    public boolean hasRoot() {
        boolean res = false;
        Process suProcess = null;
        DataOutputStream os = null;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());
            os.writeBytes("ls /data/data" + "\n");
            os.writeBytes("exit\n");
            // Flushing sends the commands to the su shell before waitFor blocks until the process
            // ends.
            os.flush();
            suProcess.waitFor();
            res = true;
        } catch (Exception e) {
            if (Spu.isSucK(TAG)) {
                LogUtils.dTag(TAG, "ROOT REE" + e.getMessage());
            }
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                suProcess.destroy();
            } catch (Exception e) {
            }
        }
        if (res && Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "Root SUC ");
        }
        return res;
    }

    // Checks the two usual su locations without starting su. A path counts only if the file exists
    // and its owner-execute character is x or s.
    public boolean hasRootNoTip() {
        File f = null;
        String kSuSearchPaths[] =
                {
                        "/system/bin/su",
                        "/system/xbin/su"
                };
        for (String kSuSearchPath : kSuSearchPaths) {
            f = new File(kSuSearchPath);
            if (f != null && f.exists() && isExecutable(kSuSearchPath)) {
                return true;
            }
        }
        return false;
    }

    // Runs ls -l on the path and reads only the first output line. For -rwsr-xr-x the character at
    // index 3 is s (setuid), and for -rwxr-xr-x it is x; either one gives true.
    private static boolean isExecutable(String filePath) {
        Process p = null;
        try {
            String strCmd = "ls -l " + filePath;
            p = Runtime.getRuntime().exec(strCmd);
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = br.readLine();
            if (Spu.isSucK(TAG)) {
                LogUtils.iTag(TAG, str == null || "".equals(str) ? "isExecutable@@str is null" : str);
            }
            if (str != null && str.length() >= 4) {
                char ownerExec = str.charAt(3);
                if (ownerExec == 's' || ownerExec == 'x')
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The ls process is destroyed on every path out of the method, including the early
            // return true.
            if (p != null) {
                p.destroy();
            }
        }

        return false;
    }

    // External storage total is the block size times the block count, in bytes, for example 4096 ×
    // 1,000,000 = 4,096,000,000 before formatting.
    @SuppressWarnings("deprecation")
    public String getSDTotalSize() {
        if (mContext == null) {
            return "";
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(mContext, blockSize * totalBlocks);
    }

    // Uses the same formula with the available block count, so it reports only the space that can
    // be used on the primary external storage.
    @SuppressWarnings("deprecation")
    public String getSDAvailableSize() {
        if (mContext == null) {
            return "";
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(mContext, blockSize * availableBlocks);
    }

    // Applies the same block arithmetic to the data partition from Environment.getDataDirectory
    // rather than to external storage.
    @SuppressWarnings("deprecation")
    public String getRomTotalSize() {
        if (mContext == null) {
            return "";
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return Formatter.formatFileSize(mContext, blockSize * totalBlocks);
    }

    // Available space on the data partition, as blocks available to the app times the block size.
    @SuppressWarnings("deprecation")
    public String getRomAvailableSize() {
        if (mContext == null) {
            return "";
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(mContext, blockSize * availableBlocks);
    }

    // If the model already starts with the manufacturer, the model alone is used, so the brand is
    // not repeated. For example samsung and SM-G960F give Samsung SM-G960F. The comparison is
    // case-sensitive.
    public String getDeviceModelName() {
        String deviceModelName = "未知型号";
        try {
            deviceModelName = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model != null && model.startsWith(deviceModelName)) {
                deviceModelName = capitalize(model);
            } else {
                deviceModelName = capitalize(deviceModelName) + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModelName;
    }

    // Upper-cases only the first character and leaves the rest unchanged. For example pixel
    // becomes Pixel; null or empty input gives an empty string.
    public String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // Returns Build.DISPLAY, the build display string. The default label is kept only if reading
    // that field throws.
    public String getDeviceVersionName() {
        String deviceVersionName = "未知版本";
        try {
            deviceVersionName = Build.DISPLAY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceVersionName;
    }

    // Lists every declared field of Build and Build.VERSION as Build.NAME : value lines, using
    // reflection.
    public String getAllBuildInformation() {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] buildFields = Build.class.getDeclaredFields();
            for (Field field : buildFields) {
                // Each field has its own try, so a field that cannot be read (for example one that
                // is not static, where get(null) fails) is logged and skipped while the rest are
                // still listed.
                try {
                    field.setAccessible(true);
                    sb.append("Build." + field.getName() + " : " + field.get(null));
                    sb.append("\n");
                } catch (Exception e) {
                    LogUtils.eTag(TAG, "an error occured when cj crash info", e);
                }
            }
            Field[] versionFields = Build.VERSION.class.getDeclaredFields();
            for (Field field : versionFields) {
                try {
                    field.setAccessible(true);
                    sb.append("Build.VERSION." + field.getName() + " : " + field.get(null));
                    sb.append("\n");
                } catch (Exception e) {
                    LogUtils.eTag(TAG, "an error occured when cj crash info", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getHardWare() {
        return Build.HARDWARE;
    }

    public String getMode() {
        return Build.MODEL;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    // Builds a multi-line header of labelled lines: app name, package, build time, current time,
    // Android release, device build with hardware, ABI and cached user id, and model. Without a
    // context, or if a step throws before the header is rebuilt, the default label is returned.
    public String getMsgHead() {
        String titleInfo = "空消息头";
        if (mContext != null) {
            try {
                DateFormat simFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
                Date dt = new Date();
                String TimeStr = simFormat.format(dt);
                String buildDate = AppUtils.getAppBuildTime(mContext);
                // Cleared only after the build time has been read, so a failure up to this point
                // still returns the default label.
                titleInfo = "";
                titleInfo += "应用名称: " + AppUtils.getAppName(mContext) + " \n";
                titleInfo += "应用包名: " + mContext.getPackageName() + " \n";
                titleInfo += "编译日期: " + buildDate + " \n";
                titleInfo += "当前日期: " + TimeStr + " \n";
                titleInfo += "系统版本: Android " + Build.VERSION.RELEASE + " \n";
                String userId = ACacheUtils.getCacheValue(XMBSign.Cjs.user_id.name());
                // A non-empty user id gets a leading space so that it is separated from the CPU
                // ABI on the same line.
                if (StringUtils.noNullStr(userId)) {
                    userId = " " + userId;
                }
                titleInfo += "手机版本: " + getDeviceVersionName() + "|" + Build.HARDWARE + " " + Build
                        .CPU_ABI + userId + " \n";
                titleInfo += "手机型号: " + getDeviceModelName() + " \n \n";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return titleInfo;
    }

    // Tries identifiers in order: the IMEI (getImei on Android O and later, getDeviceId before
    // that), then ANDROID_ID, then getMac. A null context makes the first lookup throw, which
    // returns null.
    @SuppressLint("HardwareIds")
    public String getDeviceIMEI() {

        String deviceImei = null;
        Context context = mContext;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceImei = null;
            // The hardware identifier is read only when the telephony service exists and
            // READ_PHONE_STATE is granted; otherwise the method goes straight to the fallbacks.
            if (tm != null && checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceImei = tm.getImei();
                } else {
                    try {
                        deviceImei = tm.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (StringUtils.isNullStr( deviceImei)) {
                try {
                    deviceImei = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isNullStr(deviceImei)) {
                // As the last fallback, getMac replaces an empty result with its own fixed address
                // literal.
                deviceImei = getMac();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceImei;
    }

    // Uses the same gates as getMacAddress, but with the cj_tel switch and the phone permission.
    // It returns the line-1 number, or null when the service is missing, the permission is not
    // granted or the call throws.
    @SuppressLint("HardwareIds")
    public String getDeviceCode() {
        if (mContext == null || !AdSwitchUtils.Sws.cj_tel.flag || !AppUtils.hasPhonePermission(Utils.getApp()) || !AppUtils.hasAgreePrivacyPolicy()) {
            return "";
        }
        Context context = mContext;
        String str;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && MobileInfoUtil.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                str = telephonyManager.getLine1Number();
            } else {
                str = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    // Before Android M only the WifiManager address is used. From M on, the network interfaces are
    // tried first and WifiManager is the fallback.
    public String getMac() {
        String macAddress = null;
        if (mContext != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                macAddress = getMacBySystemInterface();
            } else {
                macAddress = getMacByJavaAPI();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = getMacBySystemInterface();
                }
            }
        }
        // When StringUtils.isNullStr reports no address, including when there is no context, a
        // fixed address literal is returned, so callers such as getDeviceIMEI get a value in that
        // case.
        if (StringUtils.isNullStr(macAddress)) {
            macAddress = "06:05:04:03:02:01";
        }
        return macAddress;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private String getMacByJavaAPI() {
        try {
            Enumeration<NetworkInterface> all;
            all = NetworkInterface.getNetworkInterfaces();
            // The first interface named wlan0 or eth0 decides the result. If it has no hardware
            // address, null is returned without checking the other interface.
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if ("wlan0".equals(nif.getName()) || "eth0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        return null;
                    }
                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two upper-case hex digits, using its unsigned
                        // value for negative bytes. For example {0x0A, 0xB1} gives 0A:B1:; the
                        // trailing colon is removed and the text is lowered to 0a:b1.
                        mac.append(String.format("%02X:", b));
                    }
                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    return mac.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    // Returns an empty string when there is no context, when ACCESS_WIFI_STATE is not granted, or
    // when anything throws.
    private String getMacBySystemInterface() {
        if (mContext == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (MobileInfoUtil.checkPermission(mContext, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    // Returns false for a null context. On Android M and later it calls
    // Context.checkSelfPermission through reflection, and any failure there counts as not granted.
    // On earlier versions it asks PackageManager about the app's own package name.
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }


    public String getAllInfo() {
        return "getAllInfo";
    }

    public String getBriefInfo() {
        return "getBriefInfo";
    }

    public String getCurIP() {
        return "getCurIP";
    }

    public String getLocalIpAddress() {
        return "getLocalIpAddress";
    }
}
