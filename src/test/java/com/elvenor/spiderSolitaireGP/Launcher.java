/*
 * Renders the launched game to a PNG and prints a text summary of the deal, so the screen can be
 * inspected without a device. NATIVE graphics mode makes drawing produce real pixels, and the
 * 411×731 dp xhdpi qualifier gives a phone-sized window.
 */
package com.elvenor.spiderSolitaireGP;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game as Android would (see README), writes target/screen.png and prints the table.
 * Left out of `mvn test`; run it with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        // The banner wait result is printed, not asserted.
        boolean banner = AppHarness.awaitBanner(activity);

        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view into an ARGB bitmap of its laid-out size; PNG is lossless, so
        // the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        StringBuilder table = new StringBuilder();
        // The columns are locations 11-20, printed as 1-10, and location 30 is counted as the
        // stock.
        for (int location = 11; location <= 20; location++) {
            int down = 0, up = 0;
            for (Card card : activity.deckOfCards) {
                if (card.cardLocation == location) {
                    if (card.isFaceup) up++; else down++;
                }
            }
            table.append("column ").append(location - 10).append(": ").append(down)
                    .append(" face down, ").append(up).append(" face up\n");
        }
        int stock = 0;
        for (Card card : activity.deckOfCards) {
            if (card.cardLocation == 30) stock++;
        }
        table.append("stock: ").append(stock).append(" cards\n")
                .append("Time ").append(activity.lblTime.getText())
                .append("  Moves ").append(activity.lblMoveCount.getText())
                .append("  Score ").append(activity.lblScore.getText())
                .append("\nbanner placed: ").append(banner)
                .append("\nscreenshot: target/screen.png");
        System.out.println(table);
    }
}
