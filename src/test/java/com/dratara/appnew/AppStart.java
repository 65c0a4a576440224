/*
 * Manual launch check that boots the app as the launcher would and prints its visible text to
 * standard output. It starts ApiServer on a free port and serves this JVM before building any
 * activity, because the home screen sends requests from onCreate and onResume. Location and camera
 * permissions are granted up front. If the launched screen immediately started another, that
 * screen is built and printed too.
 */
package com.dratara.appnew;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the server stand-in on a loopback port, then the manifest's launcher
 * activity under Robolectric, reaching the server as its HTTPS proxy; prints what the screen
 * shows. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from server.port.
        ApiServer server = ApiServer.start(0);
        server.serveThisJvm();
        System.out.println("server stand-in on 127.0.0.1:" + server.port);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is found from the manifest by resolving a MAIN/LAUNCHER intent for
        // this package, so no class is named here.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        show(activity);
        // Only the first intent the launched screen started is followed, such as AlertActivity or
        // LoginActivity opened by MapActivity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened != null) {
            Activity top = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
            System.out.println("opened on top of it:");
            show(top);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": [" + view.getContentDescription() + "]");
        }
    }
}
