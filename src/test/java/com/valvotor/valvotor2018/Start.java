package com.valvotor.valvotor2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command, run alone with mvn -q test -Dtest=Start: the launcher activity, its Start
 * pressed, the GameActivity it asked for, a few seconds of the main looper, and a screenshot of
 * each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main, "target/launcher.png");
        main.findViewById(R.id.buttonStart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        Table.until(() -> false, 3);
        screenshot(game, "target/game.png");
        System.out.println("Screenshots: target/launcher.png, target/game.png");
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
