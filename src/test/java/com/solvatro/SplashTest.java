package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void ucSaniyeSonraMainActivityAcilir() throws Exception {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        s.t1.join();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Şarkı Kutusu", m.ustbaslik.getText().toString());
    }
}
