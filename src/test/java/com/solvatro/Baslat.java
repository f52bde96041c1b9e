/*
 * Follows the same start-up path as the launcher and saves the window MainActivity draws; it
 * asserts nothing, so it fails only if a step throws.
 */
package com.solvatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Uygulamayı Android gibi başlatır: manifestin başlatıcısı (splash) açılır, 3 saniye sonra başlattığı MainActivity gelir
// ve ekranı target/ekran.png olarak kaydedilir. Bir test değildir: mvn test -Dtest=Baslat
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {
    @Test
    public void baslat() throws Exception {
        // The launch intent comes from the manifest rather than a named class, so the splash cast
        // below fails if the launcher activity changes.
        Intent giris = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solvatro");
        // setup() runs create through resume; joining t1 waits until the splash's thread has
        // started MainActivity.
        splash s = (splash) Robolectric.buildActivity(Class.forName(giris.getComponent().getClassName()).asSubclass(Activity.class), giris).setup().get();
        s.t1.join();
        // MainActivity is built from the exact intent the splash sent.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        View ekran = m.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets draw()
        // produce real pixels.
        Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(resim));
        try (FileOutputStream dosya = new FileOutputStream("target/ekran.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, dosya);
        }
    }
}
