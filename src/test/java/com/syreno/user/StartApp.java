/*
 * Walks the launch path once: the splash activity is built and resumed, the activity it starts is
 * rebuilt from that same intent, and the resulting screen is laid out, drawn and scanned for text.
 * Work that the new screen posts to the main looper runs before drawing.
 */
package com.syreno.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syreno.user.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app for a person: the stand-in backend (port from -Dstub.port, any free one by
 * default), then the launcher; the screen it opens is saved as target/start-screen.png and its
 * texts are printed. Left out of the normal test run; `mvn test -Dtest=StartApp` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BackendTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in backend at " + backend.baseUrl());
        // setup() runs create, start and resume, so the splash must have started its next screen
        // by the end of these.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null if the splash started nothing, which would fail on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent keeps the extras the splash put in it.
        Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        // The condition holds at once, so this idles the main looper just once and then returns.
        await(() -> true);

        View root = activity.getWindow().getDecorView();
        // Exact specs fix the screen at 1080 by 1920 pixels, so the image does not depend on the
        // test display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getSimpleName() + ", saved as target/start-screen.png; its texts:");
        printTexts(root);
    }

    /**
     * Depth-first in child order. An invisible or gone view is skipped together with everything
     * under it. A TextView with text prints the text; one without text prints its hint in
     * brackets, and prints nothing if the hint is null.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
