/*
 * AppHost.server() must run before any activity is built, because it sets the Class_Global URLs
 * and the Dalvik property that the app's calls depend on. The splash screen then gets its delay on
 * the looper clock, AppHost.follow builds the activity it started, and the screen gets 1.5 s of
 * looper time to receive its first answers. The screen's root view is printed through print and
 * then measured, laid out and drawn into a bitmap by hand.
 */
package com.syvitia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvitia.Act_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would: the stand-in server, then the launcher activity Act_Splash;
 * lets the splash delay pass and shows the screen the user lands on (its visible texts and
 * controls, and target/start-screen.png). Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must come first so that the base URLs point at the local server before the splash screen
        // or a later screen makes a call.
        AppHost.server();
        Activity splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        // One second of looper time lets the splash screen's delayed start run; follow then builds
        // that activity, or fails if none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity screen = AppHost.follow(splash);
        // Let the screen's first calls to the server answer.
        AppHost.idleUntil(() -> false, 1500);

        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        // The decor view is the window's root, so both the printout and the picture include
        // everything the activity put on screen.
        View root = screen.getWindow().getDecorView();
        print(root);
        // Measured and laid out by hand with EXACTLY specs of 1080 by 1920, so the tree fills the
        // bitmap below whatever size Robolectric's display has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // With native graphics mode this draw produces real pixels for the PNG.
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must exist,
        // as it does in a Maven build, or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints one tagged line for each visible leaf that shows
     * something; groups print nothing themselves. A view that is INVISIBLE or GONE is skipped
     * along with its whole subtree. The order of the branches matters: EditText and Button are
     * TextViews, so they must be tested before the plain TextView case, and a clickable TextView
     * prints as a button.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // An empty field prints its hint in parentheses, so an unfilled field still shows what
            // it is for.
            System.out.println("[field] " + (field.length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        } else if (view instanceof Button || (view instanceof TextView && view.hasOnClickListeners())) {
            System.out.println("[button] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println("[choice] " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            System.out.println("[image button] " + view.getContentDescription());
        }
    }
}
