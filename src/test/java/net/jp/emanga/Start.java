/*
 * A runnable entry point plus the helpers that the other tests share. launch resolves the launcher
 * activity from the manifest, press clicks a button found by id name, and start builds whatever
 * explicit intent results through the full setup lifecycle. image turns an ImageView's drawable
 * back into its resource name, and print walks the view tree, printing the visible buttons, texts
 * and images.
 */
package net.jp.emanga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the app the way its users do, here under Robolectric. `mvn test -Dtest=Start`
 * starts the activity that the manifest declares as launcher and prints what is on screen;
 * -Dpress=buttonN then clicks that button, starts the screen that it opens and prints that too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity menu = launch();
        print(menu);
        // Without -Dpress, or with it empty, only the menu is printed.
        String press = System.getProperty("press");
        if (press != null && !press.isEmpty()) {
            print(press(menu, press).get());
        }
    }

    /** Starts the activity that the manifest declares for MAIN / LAUNCHER. */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used, and with no launcher activity get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return start(intent).get();
    }

    /** Clicks the button with this id name and starts the activity that the click asked for. */
    static ActivityController<? extends Activity> press(Activity activity, String button) throws Exception {
        int id = activity.getResources().getIdentifier(button, "id", activity.getPackageName());
        activity.findViewById(id).performClick();
        // If the click started nothing, the intent is null and start fails on it.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Only explicit intents work: the class named by the component is loaded and built
        // directly, with no intent resolution.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The name of the drawable resource that an ImageView shows. */
    static String image(ImageView view) {
        // This works only for drawables created from a resource id, which Robolectric's shadow
        // records.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because every Button is a TextView; buttons print in
        // brackets.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("(image " + image((ImageView) view) + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
