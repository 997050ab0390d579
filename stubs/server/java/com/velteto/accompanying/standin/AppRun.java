/*
 * The app's start on its host here, Robolectric: starts the stand-in server, opens the launcher as
 * a user opens the app, follows it to the main screen, prints the texts that screen shows and saves
 * a screenshot of it to target/main-screen.png. Run: mvn -B -q test -Dtest=AppRun
 */
package com.velteto.accompanying.standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.accompanying.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class AppRun {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0, com.velteto.accompanying.webservice.Config.APP_CODE,
                com.velteto.accompanying.webservice.Config.LOGIN_SIGN_KEY).start();
        com.velteto.accompanying.webservice.Config.URL = server.baseUrl();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 400 && next == null; i++) {
                idle(50);
                next = shadowOf(welcome).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the launcher did not open the main screen");
            }
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 60; i++) {
                idle(50);
            }
            View root = main.getWindow().getDecorView();
            System.out.println("Main screen: " + main.getClass().getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
