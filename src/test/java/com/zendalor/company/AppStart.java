/*
 * Walks through the app's screens in Robolectric. It starts TestServer, launches the manifest's
 * launcher activity, and then keeps building whichever activity the previous one started, up to 20
 * screens. After each screen settles, it prints the visible texts depth-first and renders the
 * decor view to a PNG under target/screens.
 */
package com.zendalor.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part only. Starts the content-server stand-in, launches the launcher activity
 * that the manifest names, follows each activity the app then starts, and for each screen prints its
 * visible texts and writes a picture under target/screens/. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the server is running when the first screen
        // makes requests.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher, and then the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        new File("target/screens").mkdirs();
        // The 20-screen cap ends the walk if screens keep starting one another. A null next intent
        // ends it sooner.
        for (int screen = 1; intent != null && screen <= 20; screen++) {
            // asSubclass throws ClassCastException if the component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestServer.settle(1500);
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            printTexts(root);
            // createBitmap rejects a zero width or height, so this relies on setup having laid out
            // the decor view. NATIVE graphics mode makes draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Named by screen number and simple class name: screen 3 of class X is written as
            // 3-X.png.
            File file = new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file);
            // This pops the oldest started intent not yet taken. Any further ones stay queued for
            // later rounds.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * An INVISIBLE or GONE view cuts off its whole subtree. Children are visited in index order,
     * and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
