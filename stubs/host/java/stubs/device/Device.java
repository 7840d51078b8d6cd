// Stand-in for the hospital's Android tablet and its user before the app runs: what Robolectric's default
// device lacks and a real one has. The user has granted the permissions the app asks for and put the app
// on the battery whitelist; the tablet is not rooted (release-keys) and is on Wi-Fi; the e-form
// viewer app (stubs.viewer) is installed and its provider is there; content providers declared in
// manifests are created (Robolectric does not create them at start-up); the hospital's server
// (stubs.server) runs and the key store (stubs.kmi) holds the users' keys.
// Call Device.prepare() at the start of every Robolectric test or run, after the application exists
// (Robolectric resets the device between tests).
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.squareup.picasso.PicassoProvider;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.kmi.LocalKeyStore;
import stubs.server.HospitalServer;
import stubs.viewer.ViewerActivity;
import stubs.viewer.ViewerProvider;

public final class Device {

    /** The viewer app as installed on the tablet (EFormToolkit asks for version code 428 or more). */
    public static final String VIEWER_PACKAGE = "kr.co.welnonor.eform";
    public static final int VIEWER_VERSION_CODE = 428;

    private Device() {
    }

    public static void prepare() {
        Application application = RuntimeEnvironment.getApplication();

        // content providers of the app's manifest (Picasso.get() needs its provider)
        Robolectric.setupContentProvider(PicassoProvider.class);

        // the user granted what the app asks for (MainActivity's permission check, EFormToolkit's GET_TASKS)
        shadowOf(application).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_TASKS);

        // the user allowed the battery whitelist
        shadowOf((PowerManager) application.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(application.getPackageName(), true);

        // a tablet that is not rooted: a release build (no su on the PATH: the pom's test JVM)
        ShadowBuild.setTags("release-keys");

        // on the hospital's Wi-Fi
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        installViewer(application);

        // the running task that EFormToolkit looks at: the app's own task, the viewer not on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()).getComponent();
        task.topActivity = task.baseActivity;
        task.numActivities = 1;
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        HospitalServer.start();
        LocalKeyStore.fill();
    }

    /** The e-form viewer app: its package, its activity for the viewer action and its provider. */
    private static void installViewer(Application application) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = VIEWER_PACKAGE;
        activity.name = ViewerActivity.class.getName();
        activity.exported = true;

        PackageInfo viewer = new PackageInfo();
        viewer.packageName = VIEWER_PACKAGE;
        viewer.setLongVersionCode(VIEWER_VERSION_CODE);
        viewer.applicationInfo = new ApplicationInfo();
        viewer.applicationInfo.packageName = VIEWER_PACKAGE;
        activity.applicationInfo = viewer.applicationInfo;

        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.installPackage(viewer);
        packageManager.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(ViewerActivity.ACTION);
        filter.addCategory("android.intent.category.DEFAULT");
        packageManager.addIntentFilterForActivity(new ComponentName(VIEWER_PACKAGE, activity.name), filter);

        Robolectric.setupContentProvider(ViewerProvider.class, ViewerProvider.AUTHORITY);
    }
}
