/*
 * Checks the splash's two outcomes. Left alone, it starts MainActivity and finishes once its t1
 * thread ends. If it is destroyed during the wait, it starts nothing.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void ucSaniyeSonraMainActivityAcilir() throws Exception {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        // join waits out the splash's whole delay in real time.
        s.t1.join();
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(s.isFinishing());
        // MainActivity is built from the intent the splash sent and must open showing its default
        // title.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Şarkı Kutusu", m.ustbaslik.getText().toString());
    }

    @Test
    public void beklerkenGeriCikilincaAnaEkranAcilmaz() throws Exception {
        ActivityController<splash> c = Robolectric.buildActivity(splash.class).setup();
        // The splash is destroyed before its thread ends. The null below requires that thread to
        // start nothing once the activity is gone.
        c.pause().stop().destroy();
        c.get().t1.join();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
