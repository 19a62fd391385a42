/*
 * Starts the backend replacement, points the app's server settings at it, and runs the nested
 * Robolectric test, which opens the app's launcher Activity and prints its visible view tree. main
 * fixes the order: server up, properties set, test run, server stopped, then exit with a status
 * taken from the failure count. Launch finds the launcher Activity through the package manager,
 * brings it up with setup() and drains the main looper before it prints.
 */
package com.eltalia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalia.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start command: the backend replacement on a loopback port, then the launcher Activity under Robolectric. */
public class ShowScreen {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start();
        pointAppAt(server);
        // The settings must already be set here, because the Activity built inside the test reads
        // them; runClasses returns only once the test has ended.
        int failures = JUnitCore.runClasses(Launch.class).getFailureCount();
        server.stop();
        // Any failure, a thrown exception in launch included, gives exit status 1, so a calling
        // script can tell that the launch failed.
        System.exit(failures == 0 ? 0 : 1);
    }

    /** Points each of the app's server settings at the backend replacement (all but eltalia.api are read when used). */
    static void pointAppAt(BackendServer server) {
        for (String setting : new String[]{"eltalia.api", "eltalia.im", "eltalia.carapp", "eltalia.app"}) {
            System.setProperty(setting, server.baseUrl());
        }
        System.setProperty("eltalia.im.files", server.baseUrl() + "/"); // uploaded files are served at <base>/<id>
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Runs the tasks the Activity posted while starting, so the printed tree includes what
            // they add.
            ShadowLooper.idleMainLooper();
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            // A view without an id (View.NO_ID is -1) gets no name; each output line reads as
            // class, optional " #name" and optional quoted text, and children are indented two
            // more spaces.
            String id = view.getId() > 0 ? safeName(view) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }

        private static String safeName(View view) {
            try {
                // An id with no resource entry, such as a generated one, makes this lookup throw,
                // and the view is then printed without a name.
                return " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
