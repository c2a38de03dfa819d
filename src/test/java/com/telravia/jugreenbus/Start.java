/*
 * Launches the app the way Android would and prints what the user first sees. Start asks the
 * package manager for the manifest's launcher intent, builds that activity from the intent's class
 * name, and runs the main looper so that work posted during start-up finishes. It then prints the
 * screen's text, the latest dialog if it is still showing, and the latest toast. texts walks a
 * view tree depth-first and collects every visible non-empty text in brackets. The tests use the
 * same walk to read dialogs.
 */
package com.telravia.jugreenbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Starts the app in Robolectric, its host, from the manifest's launcher activity as Android would, and
// prints what the screen then shows. The README's run command: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity declared in the manifest, found by the app's own package name.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The component's class name is loaded and narrowed to Activity, so whichever launcher the
        // manifest names is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Given the launch intent, so the activity sees the same intent Android would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the callbacks posted during setup, such as database listeners, so their dialogs and
        // toasts exist before printing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + launcher.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but later dismissed is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    // The texts that a view and the views inside it show, in order.
    static String texts(View view) {
        // A hidden or gone view gives nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and text fields are TextViews too, so their labels and typed text are printed;
        // for example a label "Hi" and a button "OK" give "[Hi] [OK] ".
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // Any other view that is not a ViewGroup gives an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
