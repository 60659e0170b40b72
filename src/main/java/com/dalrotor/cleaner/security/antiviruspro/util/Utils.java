/*
 * Static helpers used across the app: object and text files under the app's files directory,
 * package manager queries, notifications, storage and memory figures, settings checks and a
 * one-shot advertising id load. Persistence runs through getInternalFilesPath into
 * writeObjectToFile and readObjectFromFile, and the files-dir read returns null instead of
 * throwing. Notifications post to the channel ids "packages" and "threatMonitor", which
 * createNotificationChannels registers on Android 8.0 and later. The advertising id lives in
 * static fields that one background task fills.
 */
package com.dalrotor.cleaner.security.antiviruspro.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;

import org.prilania.tracking.AnalyticsReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Written only by adIdTask and null until it runs; it also stays null when Play services
     * yields no id.
     */
    public static String advertisingId;
    //加载
    public static volatile boolean advertisingIdLoaded = false;
    public static int counter;

    /**
     * Creates missing parent directories first, then serializes obj with Java serialization,
     * replacing any existing file; both streams close even when writing throws.
     */
    public static void writeObjectToFile(String fname, Serializable obj) throws IOException {

        File file = new File(fname);
        String dirpath = file.getParent();
        if(dirpath != null && !directoryExists(dirpath)) new File(dirpath).mkdirs();

        try (FileOutputStream fos = new FileOutputStream(fname);
             ObjectOutputStream out = new ObjectOutputStream(fos)) {
            out.writeObject(obj);
        }
    }

    /**
     * Returns null when the stored class can't be found, while other read errors propagate as
     * IOException. The cast is unchecked, so a type mismatch shows up as ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObjectFromFile(String fname) throws IOException {

        T result = null;
        try (FileInputStream fis = new FileInputStream(fname);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            result = (T) in.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns false for a missing path and for a regular file.
     */
    public static boolean directoryExists(String doc) {
        File f = new File(doc);
        return f.exists() && f.isDirectory();
    }

    /**
     * Prefers Context.getFilesDir and creates it if absent; only when that is null does it build a
     * path from the package name and create it.
     */
    public static String getInternalFilesPath(Context context) {
        File int_files = context.getFilesDir();
        if(int_files != null) {
            int_files.mkdir();
            return int_files.getPath();
        }

        Log.d("VHunterAv-Utils", "Building alternative internal path");

        String fpath = "/data/data/" + context.getPackageName() + "/files";
        new File(fpath).mkdirs();
        return fpath;
    }


    /**
     * Counterpart of readObjectFromFilesDir; both join the same files path and name, so the same
     * name must be used to read the object back.
     */
    public static void saveObjectToFilesDir(Context context, Serializable object, String name) throws IOException {
        String fpath = getInternalFilesPath(context) + File.separatorChar + name;
        writeObjectToFile(fpath, object);
    }


    /**
     * Gives null when the file is absent, unreadable or holds an unknown class, so callers can't
     * tell a missing file from a failed read.
     */
    public static <T> T readObjectFromFilesDir(Context context, String name) {
        T result = null;
        try {
            String fpath = getInternalFilesPath(context) + File.separatorChar + name;
            if(Utils.fileExists(fpath)) {
                result = readObjectFromFile(fpath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * msg becomes the dialog title; ocl runs only on OK, while Cancel just dismisses because it
     * has no listener.
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener ocl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(msg);
        builder.setPositiveButton(context.getString(R.string.ok), ocl);
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Returns null when no installed package has this name.
     */
    public static Drawable getAppIcon(Context context, String appPackageName) {

        Drawable d = null;
        try {
            d = context.getPackageManager().getApplicationIcon(appPackageName);
        } catch (PackageManager.NameNotFoundException e) {}
        return d;
    }


    /**
     * The bitmap takes the drawable's intrinsic size; ARGB_8888 keeps transparency. No drawable,
     * such as the icon of an app that is gone, gives no bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        Bitmap bitmap = Bitmap.
                createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawable bounds default to empty, so without this the drawable would draw nothing into
        // the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Posts one custom-view notification on the "packages" channel, with isMalicious choosing the
     * layout and the small icon. When action is given, both the btnAppFix button and the
     * notification body open it.
     */
    public static void showThreatNotification(Context context, String title, String pkg, String appname, String message, boolean isMalicious, Intent action) {

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), isMalicious ? R.layout.notification_threat : R.layout.notification_ok_app);
        notificationView.setTextViewText(R.id.tvAppName, title);
        // Passes a null bitmap when the package is gone, because getAppIcon and drawableToBitmap
        // both yield null then.
        notificationView.setImageViewBitmap(R.id.imgAppIcon, drawableToBitmap(Utils.getAppIcon(context, pkg)));

        // Without a message, tvDetails keeps whatever text the layout defines.
        if (message != null) {
            notificationView.setTextViewText(R.id.tvDetails, message);
        }

        NotificationCompat.Builder noti = new NotificationCompat.Builder(context, "packages")
                .setSmallIcon(isMalicious ? R.drawable.ic_stat_warning : R.drawable.ic_stat_info_outline)
                .setContent(notificationView)
                .setTicker(appname, notificationView)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        // One id serves as the notification id, the PendingIntent request code and the intent
        // extra, which ties the three together.
        int nextId = AppPrefs.nextNotificationId(context);

        if (action != null) {
            action.putExtra("notification_id", nextId);
            // The request code tells PendingIntents apart, so a distinct id gives each
            // notification its own intent; FLAG_UPDATE_CURRENT replaces the extras when one with
            // an equal code and intent already exists.
            PendingIntent contentIntent = PendingIntent.getActivity(context, nextId, action, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationView.setOnClickPendingIntent(R.id.btnAppFix, contentIntent);
            noti.setContentIntent(contentIntent);
        }

        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(nextId, noti.build());
    }

    /**
     * Builds the persistent monitor notification on the "threatMonitor" channel; its
     * btnDisableMonitor button fires the "Monitor_Disable" broadcast.
     */
    public static Notification createForegroundNotification(Context context) {

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);
        Intent intent = new Intent("Monitor_Disable");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and no flags, every call yields the same PendingIntent for this
        // action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        notificationView.setOnClickPendingIntent(R.id.btnDisableMonitor, pendingIntent);

        Drawable img = context.getResources().getDrawable(R.mipmap.ic_launcher);
        notificationView.setImageViewBitmap(R.id.imgAppIcon, drawableToBitmap(img));

        NotificationCompat.Builder noti = new NotificationCompat.Builder(context, "threatMonitor")
                .setSmallIcon(R.drawable.ic_stat_security)
                .setContent(notificationView);

        return noti.build();
    }

    /**
     * Returns the fixed text "Unkown app" when the package isn't installed.
     */
    public static String getAppLabel(Context context, String pkg) {

        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA );
        } catch (PackageManager.NameNotFoundException e) {
            return "Unkown app";
        }
        return (String)pm.getApplicationLabel(ai);
    }

    /**
     * Keeps, in the original order, only packages that are neither system apps nor updated system
     * apps; the input list is left as it is.
     */
    public static List<PackageInfo> filterUserPackages(Context context, List<PackageInfo> pkgs) {

        List<PackageInfo> out = new ArrayList<>();
        for (int i = 0; i < pkgs.size(); i++) {
            PackageInfo info = pkgs.get(i);
            // System/专有app
            if((info.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) continue;
            out.add(info);
        }
        return out;
    }

    /**
     * Any exception from the package manager hands the call to getInstalledPackagesViaShell.
     */
    public static List<PackageInfo> getInstalledPackages(Context context, int flags) {

        try {
            return context.getPackageManager().getInstalledPackages(flags);
        } catch(Exception ex) {
            return getInstalledPackagesViaShell(context, flags);
        }
    }

    /**
     * Tries the package manager once more, then falls back to running "pm list packages" and
     * resolving each listed name with the same flags. The fallback result can be partial or empty,
     * because unresolvable names and shell errors are swallowed.
     */
    public static List<PackageInfo> getInstalledPackagesViaShell(Context context, int flags) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgs = null;
        try {
            pkgs = pm.getInstalledPackages(flags);
        } catch (Exception e) {
            pkgs = new ArrayList<>();
            Process p;
            BufferedReader out = null;
            try {
                p = Runtime.getRuntime().exec("pm list packages");
                out = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = out.readLine()) != null) {
                    try {
                        // Each line looks like "package:com.example.app", and taking the text
                        // after the first ':' gives "com.example.app"; a line without ':' is used
                        // whole, since indexOf gives -1 and the substring starts at 0.
                        pkgs.add(pm.getPackageInfo(line.substring(line.indexOf(':') + 1), flags));
                    } catch (Throwable t) {
                        // skip entries that can't be resolved and keep reading
                    }
                }
                // Reading to the end of the output first keeps the child process from stalling on
                // a full pipe before waitFor.
                p.waitFor();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return pkgs;
    }

    /**
     * Overwrites fname with content in the platform default charset; errors are logged, not
     * thrown, so the caller can't tell whether the write happened.
     */
    public static void writeTextFile(Context context, String fname, String content) {

        try {
            FileOutputStream fos = new FileOutputStream(new File(fname), false);
            fos.write(content.getBytes());
            fos.close();

        } catch (Exception e) {
            Log.d("VHunterAv-Utils", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file and decodes it with the platform default charset, returning null on any
     * error.
     */
    public static String readFileText(Context context, String fname) {
        String text = null;
        try {
            FileInputStream fis = new FileInputStream(new File(fname));
            // available() serves as the file size here; the buffer is sized from it and filled by
            // one read call.
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer, 0, buffer.length);
            fis.close();
            text = new String(buffer);
        } catch (Exception e) {
            Log.d("VHunterAv-Utils", e.getMessage());
            e.printStackTrace();
        }
        return text;
    }

    public static boolean fileExists(String fname) {
        File f = new File(fname);
        return (f.exists() && !f.isDirectory());
    }

    /**
     * Returns the asset decoded as UTF-8, or null when it can't be opened or read.
     */
    public static String readAssetText(Context context, String asset_name) {

        String text = null;
        try {
            InputStream inputStream = context.getAssets().open(asset_name);

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            text = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Registers the two channel ids that showThreatNotification and createForegroundNotification
     * post to. Channels exist only on Android 8.0 and later, so older versions skip this.
     * Re-creating an existing channel only updates its name and description.
     */
    public static void createNotificationChannels(Context context) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("packages", "New threats", NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription("Notifies about threats from newly installed apps");

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(chan);

            chan = new NotificationChannel("threatMonitor", "Threat monitoring", NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription("Active threat monitoring indication");
            // A null sound makes this ongoing indicator silent.
            chan.setSound(null, null);
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * Looks up ApplicationInfo only to confirm the package exists, so a missing package gives
     * false. Otherwise the result is true only when the installer is the Play Store package
     * "com.android.vending".
     */
    public static boolean isInstalledFromPlayStore(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String installerPackageName = null;
        try {
            installerPackageName = pm.getInstallerPackageName(pm.getApplicationInfo(packageName, 0).packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // Calling equals on the literal keeps a null installer name from throwing.
        if("com.android.vending".equals(installerPackageName))
            return true;

        return false;
    }

    /**
     * Unlike isPackageInstalled, this throws NameNotFoundException to the caller for a missing
     * package.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg, int flags) throws PackageManager.NameNotFoundException {

        return context.getPackageManager().getPackageInfo(pkg, flags);
    }

    public static long getTotalStorage() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());

        // Casting before multiplying keeps the product in long: 2,000,000 blocks of 4096 bytes is
        // 8,192,000,000, beyond the int limit of 2,147,483,647.
        return (long)stats.getBlockCount() * stats.getBlockSize();
    }

    public static long getAvailableStorage() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());

        return (long)stats.getAvailableBlocks() * stats.getBlockSize();
    }

    // Thông tin đĩa
    public static String formatGigabytes(long sizeInBytes) {

        // Divides by 1073741824 bytes (2^30) and rounds to two decimals: 1610612736 bytes gives
        // 1.5 and "1.5GB", and 3221225472 gives "3.0GB".
        double tmp = Math.round((double)sizeInBytes / 1073741824 * 100.0);
        return (tmp / 100.0) + "GB";
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi .availMem;
    }

    // Thông tin BỘ NHỚ
    public static long getTotalMemory(Context context) {

        long totalMem = 0;
        // From Jelly Bean on, MemoryInfo.totalMem is returned directly; older systems read
        // /proc/meminfo instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        } else {
            RandomAccessFile reader = null;
            String load = null;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                try {
                    // The first meminfo line holds the total, e.g. "MemTotal: 2048500 kB".
                    // Stripping non-digits gives 2048500, integer division by 1024 gives 2000, and
                    // the final multiply by 1024 returns 2048000.
                    load = reader.readLine();
                    // Get the Number value from the string
                    totalMem = Integer.parseInt(load.replaceAll("\\D+", "")) / 1024;
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return 0;
            }
        }
        return totalMem * 1024;
    }


    /**
     * Reads the secure setting INSTALL_NON_MARKET_APPS and counts a missing value as off.
     */
    public static boolean isUnknownSourcesEnabled(Context context) {

        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /**
     * A value of 1 means USB debugging is on, and a missing value counts as off.
     */
    public static boolean isAdbEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    // Quyền hạn
    public static boolean requestsPermission(PackageInfo pkg, String permission) {

        String[] perms = pkg.requestedPermissions;
        // requestedPermissions is null when the package requests none or was fetched without
        // PackageManager.GET_PERMISSIONS; both read as not requested.
        if(perms == null) return false;

        for (String perm : perms) {
            if(perm.equals(permission)) return true;
        }
        return false;
    }

    /**
     * A pattern ending in '*' matches by prefix after its last two characters are dropped, so
     * "com.example.*" matches any name starting with "com.example". Any other pattern must equal
     * pkg exactly. pattern must be non-empty.
     */
    public static boolean matchesPackagePattern(String pkg, String pattern) {

        boolean wildcard = pattern.charAt(pattern.length() - 1) == '*';
        if(wildcard) pattern = pattern.substring(0, pattern.length() - 2);

        if(wildcard) {
            if(pkg.startsWith(pattern)) return true;
        } else {
            if(pkg.equals(pattern)) return true;
        }
        return false;
    }

    public static void openSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        context.startActivity(intent);
    }

    public static void openDevSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the name of the calling process, found by matching its own pid among the running
     * processes, or null when it isn't listed.
     */
    public static String getForegroundProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        String name = null;

        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if(procInfo.pid == pid) {
                name = procInfo.processName;
                break;
            }
        }
        return name;
    }

    /**
     * Starts the shared adIdTask. An AsyncTask runs only once, so a second call throws
     * IllegalStateException; call this once per process, from the main thread.
     */
    public static void startAdIdLoad(Context context) {
        adIdTask.execute(context);
    }

    // Lấy idads
    //AsyncTask 异步任务
    private static AsyncTask<Context, Void, String> adIdTask = new AsyncTask<Context, Void, String>() {
        // Runs off the main thread because getAdvertisingIdInfo blocks while it reaches Play
        // services.
        @Override
        protected String doInBackground(Context... params) {

            Context context = params[0];
            String adId = null;
            AdvertisingIdClient.Info adInfo = null;
            Log.d("VHunterAv-Utils", "Requesting advertising ID...");
            try {
                // Any failure here leaves adInfo null, which the next block turns into a null id.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException
                    | GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nếu adInfo = null thì toàn bộ adInfo.getId(); Đều ko lấy được ADIDS
            try {

                adId = adInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set even on failure, so the flag means the attempt finished, not that an id exists.
            // Reporting runs only after both fields are set. The id is set first, so a reader that
            // sees the flag also sees the id.
            advertisingId = adId;
            advertisingIdLoaded = true;
            Log.d("VHunterAv-Utils", "Advertising ID loaded");

            // Reached in every outcome, including a null id.
            AnalyticsReporter.reportUserProperties(context);
            return adId;
        }

        // Nothing is needed on the main thread, since the result travels through the static
        // fields.
        @Override
        protected void onPostExecute(String adId) {}
    };

}
