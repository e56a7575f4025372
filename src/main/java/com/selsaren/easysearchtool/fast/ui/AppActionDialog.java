/*
 * Builds a per-app context menu as an AlertDialog item list, where each entry pairs a localized
 * label with a Runnable that carries out the action. The constructor collects MenuItem pairs,
 * adding the store and shortcut entries only when their checks pass. It then splits them into
 * parallel label and Runnable arrays and hands them to MenuClickListener, which runs the Runnable
 * at the tapped index. The actions read the appInfo and context fields, so the constructor sets
 * those first. The actions open the system app details screen, post a notification that launches
 * the app, open the store page, share, and ask the launcher to install a home shortcut.
 */
package com.selsaren.easysearchtool.fast.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.easysearchtool.util.log.Logger;
import com.selsaren.easysearchtool.fast.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App context menu dialog.
 */
public class AppActionDialog extends AlertDialog.Builder {

    /**
     * Package and activity of the Settings app, used by explicit class name to reach the app
     * details screen on releases below API 9.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Extra keys naming the target package: API 8 gets the short "pkg" key and earlier releases
     * get the longer key (see openAppDetails).
     */
    private static final String SETTINGS_PKG_EXTRA = "com.android.settings.ApplicationPkgName";
    private static final String SETTINGS_PKG_EXTRA_OLD = "pkg";
    private static final String APP_DETAILS_ACTIVITY = "com.android.settings.InstalledAppDetails";
    /**
     * Scheme of the package:<name> data URI used from API 9 onward.
     */
    private static final String SCHEME_PACKAGE = "package";

    /**
     * These fields are package-private so helper actions given this dialog, such as
     * AppDetailsOpener, can read them.
     */
    final AppInfo appInfo;
    final Context context;

    public AppActionDialog(Context context, AppInfo appInfo) {
        super(context);
        this.appInfo = appInfo;
        this.context = context;

        List<MenuItem> menu = new ArrayList<MenuItem>();

        menu.add(new MenuItem(this.context.getString(R.string.application_details), new AppDetailsOpener(this)));
        menu.add(new MenuItem(this.context.getString(R.string.open_as_notification), new NotificationAction()));
        // The store entry appears when "open in for all" is set or when the installer check
        // succeeds.
        if (App.getSearchComponent().isOpenInForAllEnabled() || isMarketApp()) {
            menu.add(new MenuItem(this.context.getString(R.string.open_in) + " " + "Google Play", new PlayStoreOpener(this)));
        }
        menu.add(new MenuItem(this.context.getString(R.string.share), new ShareAction(this)));
        if (hasShortcutPermission()) {
            menu.add(new MenuItem(this.context.getString(R.string.create_shortcut), new CreateShortcutAction()));
        }

        // Labels and actions are copied into parallel arrays, so index i of labels matches index i
        // of menuItems, and MenuClickListener relies on that. Example: if the store check fails
        // but shortcut permission is granted, index 2 is Share and index 3 is Create shortcut.
        CharSequence labels[] = new CharSequence[menu.size()];
        Runnable menuItems[] = new Runnable[menu.size()];

        for (int i = 0; i < menu.size(); i++) {
            labels[i] = menu.get(i).label;
            menuItems[i] = menu.get(i).action;
        }

        this.setItems(labels, new MenuClickListener(this, menuItems));
    }

    /**
     * Holds one menu label and its action until the constructor flattens the list into arrays.
     */
    private class MenuItem {
        public Runnable action;
        public String label;

        public MenuItem(String label, Runnable action) {
            this.action = action;
            this.label = label;
        }
    }

    /**
     * Posts a notification whose tap starts the app through its launch intent.
     */
    private class NotificationAction implements Runnable {
        @Override
        public void run() {
            Intent intent = appInfo.getIntent();
            // Update current replaces the extras of an existing matching pending intent.
            PendingIntent notIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String appName = appInfo.getLabel();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.ic_launcher, appName, System.currentTimeMillis());
            // FLAG_AUTO_CANCEL removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(context, appName, context.getString(R.string.appActionDialog_title), notIntent);
            // A random id keeps each notification separate instead of replacing an earlier one
            // with the same id. Math.random() is below 1, so the product stays within int range.
            int notificationId = (int) (Math.random() * Integer.MAX_VALUE);
            notificationManager.notify(notificationId, notification);

        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, to add a home-screen shortcut
     * that starts the app's activity by explicit component.
     */
    private class CreateShortcutAction implements Runnable {
        @Override
        public void run() {
            Intent newShortCutIntent = new Intent();
            newShortCutIntent.setClassName(appInfo.getPackageName(), appInfo.getClassName());
            // With these flags, a launch from the shortcut starts in a new task and clears any
            // activities above an existing instance of the target.
            newShortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newShortCutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newShortCutIntent.addCategory("android.intent.action.PICK_ACTIVITY");

            Intent shortcutIntent = new Intent();
            // The outer intent carries the launch intent, the name and the icon bitmap in the
            // standard shortcut extras.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newShortCutIntent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appInfo.getLabel());
            // AppInfo keeps every icon as a BitmapDrawable, so the cast holds.
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) appInfo.getIcon()).getBitmap());
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            context.sendBroadcast(shortcutIntent);
        }
    }


    /**
     * Opens the system app details screen for packageName, choosing the intent form by API level.
     * Example: on API 9 or later it sends ACTION_APPLICATION_DETAILS_SETTINGS with data
     * package:<name>. On API 8 it starts InstalledAppDetails with extra "pkg", and on API 7 the
     * same activity gets the longer extra key.
     */
    static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) { // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME_PACKAGE, packageName, null);
            intent.setData(uri);
        } else { // below 2.3
            String appPkgName = (apiLevel == 8 ? SETTINGS_PKG_EXTRA_OLD : SETTINGS_PKG_EXTRA);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(SETTINGS_PACKAGE, APP_DETAILS_ACTIVITY);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Returns true only when this app or its caller holds the launcher's INSTALL_SHORTCUT
     * permission. Any exception yields false, which hides the Create shortcut entry.
     */
    private boolean hasShortcutPermission() {
        boolean hasPermission = false;
        try {
            if (context.checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT") == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
        }
        catch (Exception e) {
        }
        return hasPermission;

    }

    /**
     * Reports whether the installer's package name starts with com.android.vending. A null package
     * name, a missing PackageManager, a null installer or any exception all yield false, and then
     * the store entry depends only on the "open in for all" setting.
     */
    private boolean isMarketApp() {
        boolean market = false;
        try {
            if (appInfo.getPackageName() != null) {
                PackageManager pm = context.getPackageManager();
                if (pm == null) { // Definitely should have a PackageManager but check and create logic in place just in case
                    Logger.warn("strange - there was no PackageManager - might lie to the user now with " +
                            "false" + "as I cannot determine the correct answer to the question isMarketApp()");
                } else {
                    String installer = pm.getInstallerPackageName(appInfo.getPackageName());
                    if (installer != null && installer.startsWith("com.android.vending")) {
                        market = true;
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return market;
    }

}
