package com.obtatec.SoundEnhancer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, as a user starts a fresh install: the launcher, its onboarding paged through
 * to Done, then the main screen, where the screen's own checks decide what shows. Robolectric is
 * the host; this class does the host's part only. Each screen is saved as target/screens/*.png
 * and its texts are printed. Run: mvn test -Dtest=StartApp (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity launcher = launch(MainActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity onboarding = launch(OnboardingActivity.class, next);
        for (int page = 1; ; page++) {
            show("onboarding-" + page, onboarding.getWindow().getDecorView());
            Button nextButton = findButton(onboarding.getWindow().getDecorView());
            String label = nextButton.getText().toString();
            nextButton.performClick();
            idle();
            if (label.equals("Done")) {
                break;
            }
        }
        next = shadowOf(onboarding).getNextStartedActivity();
        Activity main = launch(MainActivity.class, next);
        show("main", main.getWindow().getDecorView());
        int number = 1;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownedBy(dialog, main)) {
                show("main-dialog-" + number++, dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * What the system does with a started activity: one that finishes in onCreate is destroyed
     * without being shown.
     */
    private static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    /** Dialogs of an instance that recreate() replaced are gone with it. */
    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager's Next/Done button: the last visible button of the screen. */
    private static Button findButton(View view) {
        Button found = null;
        if (view instanceof Button && view.isShown()) {
            found = (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button inner = findButton(group.getChildAt(i));
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    private static void show(String name, View root) throws IOException {
        idle();
        System.out.println("== Screen: " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
