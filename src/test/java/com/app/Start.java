/*
 * Runs the whole app once under Robolectric from a plain main method, the way a phone would start
 * it, so a person can see where the app ends up. main hands the class to JUnitCore, and the single
 * test run() calls TestSupport.startServer() before building the launcher activity. runApp then
 * pumps the main looper and follows each activity the app starts. If the app lands on the guide
 * screen, run() pages through it and taps enter, then follows again. The screen that is reached is
 * then reported as text through printTexts and as a PNG drawn from its decor view.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.activity.AppGuidanceActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric, as a phone would. Starts the server stand-in,
 * points the JVM's proxy at it, launches the launcher activity, lets the app run, then prints the
 * texts of the screen it reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before runClasses so the value is already in place when the Robolectric runner
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed. System.exit also ends the JVM while
        // threads started by the app or the server are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        TestSupport.startServer();
        // The package manager resolves the launcher entry from the app's manifest. Its component
        // names the activity class that launcherClass loads.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the activity through create, start and resume. runApp then follows any
        // activity that this first screen starts.
        Activity top = runApp(Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get());
        if (top instanceof AppGuidanceActivity) {
            // A person on a fresh install pages to the guide's last page and taps its enter button.
            ViewPager pager = (ViewPager) top.findViewById(R.id.viewpager);
            // Moving the pager to index 2 makes it attach that page; the idle runs the layout and
            // page work that the move posted to the main looper.
            pager.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            // The pager keeps neighbouring pages attached, so every attached page is checked and
            // only a visible enter button is clicked. Each page is assumed to contain
            // imageview_bottom; a page without it would leave enter null.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View enter = pager.getChildAt(i).findViewById(R.id.imageview_bottom);
                if (enter.getVisibility() == View.VISIBLE) enter.performClick();
            }
            // The click starts the next activity, so runApp follows it from the guide screen.
            top = runApp(top);
        }
        System.out.println("Screen: " + top.getClass().getName());
        printTexts(top.getWindow().getDecorView());
        View root = top.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a decor view that was never laid out
        // reports, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. The target folder must already
        // exist, or FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launcher) throws ClassNotFoundException {
        // Loads the class named by the intent's component. The cast is unchecked, so nothing here
        // confirms the class is an Activity, and an intent without a component throws
        // NullPointerException.
        return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
    }

    /** Lets the main looper run for a few seconds, following each activity that is started. */
    static Activity runApp(Activity top) throws Exception {
        // 300 rounds of at least 10 ms each give the app roughly 3 s or more. Each sleep lets
        // background threads progress, and each idle runs what they posted. Each round takes at
        // most one started intent, so several starts are followed over later rounds. Intents
        // without a component are consumed but skipped.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = Robolectric.buildActivity(launcherClass(next), next).setup().get();
            }
        }
        return top;
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their texts are printed; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the lines follow the order of the layout.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
