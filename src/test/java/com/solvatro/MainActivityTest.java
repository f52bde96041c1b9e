/*
 * Robolectric tests of MainActivity that run against the HTTP server SarkiSunucu starts once for
 * the class. They cover searching, empty and no-match searches, a lost connection, playing,
 * pausing, skipping, downloading, the back key and the volume keys. Most effects arrive
 * asynchronously, so bekle polls a condition while draining the main looper. The helpers ara,
 * ikinciSarkiyiSec and ikinciSarkiyiCal build the shared
 * search-for-deniz-and-pick-the-second-result sequence. The tests read MainActivity's fields
 * directly, and its private mediaPlayer through reflection.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import sunucu.SarkiSunucu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Audio URLs are built by the server's adres from the request's Host header. Tests compare the
     * player's data source with DOSYA + id + ".mp3".
     */
    static final String DOSYA = "http://api.example/sarkikutusujson/dosya/";
    MainActivity m;

    @BeforeClass
    public static void sunucuyuBaslat() throws Exception {
        // baslat returns at once while a server is up, so this call and the restart in
        // baglantiYokkenUyarir never bind port 80 twice.
        SarkiSunucu.baslat();
    }

    @Before
    public void kur() {
        // Before each test, every data source reports a 1000 ms duration and no preparation delay.
        // Tests that need another behaviour replace the provider before acting.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        m = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Tries up to 400 times with 25 ms sleeps, about 10 s in all. Each round idles the main looper
     * so posted results and toasts run. The condition is checked before the first sleep, and the
     * test fails if it is still false after the last try.
     */
    void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 400 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(kosul.getAsBoolean());
    }

    /**
     * Opens the search box, types the word and fires the keyboard's search action, the same route
     * a user takes.
     */
    void ara(String kelime) {
        m.arama.performClick();
        m.aramainput.setText(kelime);
        m.aramainput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The field may be null before anything has played; caliyor allows for that.
     */
    MediaPlayer oynatici() {
        return ReflectionHelpers.getField(m, "mediaPlayer");
    }

    /**
     * True only when a player exists, is playing and was given exactly this URL, for example DOSYA
     * + "2.mp3".
     */
    boolean caliyor(String adres) {
        MediaPlayer p = oynatici();
        return p != null && p.isPlaying() && shadowOf(p).getDataSource().equals(DataSource.toDataSource(adres));
    }

    /**
     * Searching deniz must give two rows. Position 1 is the second, which the tests expect to be
     * Deniz Feneri with audio id 2.
     */
    void ikinciSarkiyiSec() throws InterruptedException {
        ara("deniz");
        bekle(() -> m.listview.getCount() == 2);
        m.listview.performItemClick(null, 1, 1);
    }

    /**
     * Waits until that song's audio is playing and yukleniyor is invisible again.
     */
    void ikinciSarkiyiCal() throws InterruptedException {
        ikinciSarkiyiSec();
        bekle(() -> caliyor(DOSYA + "2.mp3") && m.yukleniyor.getVisibility() == View.INVISIBLE);
    }

    /**
     * Before the answer arrives, the title already shows the typed words and yukleniyor is
     * visible. After two rows load, row 1's texts and picture are checked.
     */
    @Test
    public void aramaSunucununSonuclariniListeler() throws Exception {
        m.arama.performClick();
        assertEquals(View.INVISIBLE, m.ustbaslik.getVisibility());
        assertTrue(m.aramainput.isShown() && m.aramainput.isFocused());
        m.aramainput.setText("mavi kanal");
        m.aramainput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("mavi kanal", m.ustbaslik.getText().toString());
        assertEquals(View.VISIBLE, m.yukleniyor.getVisibility());
        bekle(() -> m.listview.getCount() == 2);
        assertEquals(View.INVISIBLE, m.yukleniyor.getVisibility());
        // A null convertView asks the adapter for a freshly built row rather than one already on
        // screen.
        View satir = m.listview.getAdapter().getView(1, null, m.listview);
        assertEquals("Yayla Havası", ((TextView) satir.findViewById(R.id.satirisim)).getText().toString());
        assertEquals("Mavi Kanal", ((TextView) satir.findViewById(R.id.satirkanal)).getText().toString());
        // The picture appears only after the background download posts back to the main looper, so
        // it also needs polling.
        bekle(() -> ((android.widget.ImageView) satir.findViewById(R.id.satirresim)).getDrawable() != null);
        // A separate task is run by hand, and get() blocks until it finishes, so its raw json can
        // be checked without the UI.
        MainActivity.BackgroundTask arama = m.new BackgroundTask();
        arama.execute().get();
        assertTrue(arama.json.toString().contains("Yayla Havası"));
    }

    /**
     * A word with no hit must give a toast, an empty list and a visible aramayap. "100%" contains
     * a bare percent sign, and the test only requires a second toast for it.
     */
    @Test
    public void eslesmeyenAramaUyarir() throws Exception {
        ara("zzz");
        bekle(() -> "Sonuç Bulunamadı...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, m.aramayap.getVisibility());
        assertEquals(0, m.listview.getCount());
        ara("100%");
        bekle(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void baglantiYokkenUyarir() throws Exception {
        ara("deniz");
        bekle(() -> m.listview.getCount() == 2);
        HttpServer sunucu = ReflectionHelpers.getStaticField(SarkiSunucu.class, "sunucu");
        sunucu.stop(0);
        ReflectionHelpers.setStaticField(SarkiSunucu.class, "sunucu", null);
        try {
            m.listview.performItemClick(null, 0, 0);
            bekle(() -> "Bağlantı Hatası...".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.INVISIBLE, m.yukleniyor.getVisibility());
            ara("feneri");
            bekle(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(0, m.listview.getCount());
            assertEquals(View.INVISIBLE, m.yukleniyor.getVisibility());
            assertEquals(View.VISIBLE, m.aramayap.getVisibility());
        } finally {
            SarkiSunucu.baslat();
        }
    }

    @Test
    public void bosAramaListeyiBosaltir() throws Exception {
        ara("");
        bekle(() -> m.yukleniyor.getVisibility() == View.INVISIBLE);
        assertEquals(0, m.listview.getCount());
        assertEquals("Arama kelimesi boş", ShadowToast.getTextOfLatestToast());
    }

    /**
     * git answers "Şarkı bulunamadı" only when no catalogue line has the requested id, and the
     * test relies on that for id 9. yukleniyor is shown by hand first, so the test can see the
     * task hide it again.
     */
    @Test
    public void sonucaDokununcaCalar() throws Exception {
        ikinciSarkiyiCal();
        assertEquals("Deniz Feneri", m.baslik.getText().toString());
        assertEquals(View.VISIBLE, m.altbolum.getVisibility());
        assertTrue(MainActivity.hediyeboxyukari.hasStarted());
        bekle(() -> m.resim.getDrawable() != null);
        m.videoid = "9";
        m.yukleniyor.setVisibility(View.VISIBLE);
        m.new indirmelinkgetir().execute();
        bekle(() -> "Şarkı bulunamadı".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, m.yukleniyor.getVisibility());
        // With no MediaInfo for a source, ShadowMediaPlayer refuses to set it as data source. This
        // checks that yukleniyor is hidden after such a failure.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> null);
        m.listview.performItemClick(null, 0, 0);
        bekle(() -> m.yukleniyor.getVisibility() == View.INVISIBLE);
    }

    /**
     * The provider counts down hazirlaniyor and then blocks up to 10 s on devam. Play is therefore
     * pressed while the player for song 2 is still being set up, and the song must still start
     * once it is released. After that, each press toggles between paused with the play icon and
     * playing with the pause icon.
     */
    @Test
    public void playDuraklatirVeSurdurur() throws Exception {
        CountDownLatch hazirlaniyor = new CountDownLatch(1), devam = new CountDownLatch(1);
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> {
            hazirlaniyor.countDown();
            try {
                devam.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ikinciSarkiyiSec();
        bekle(() -> hazirlaniyor.getCount() == 0);
        m.play.performClick();
        devam.countDown();
        bekle(() -> caliyor(DOSYA + "2.mp3") && m.yukleniyor.getVisibility() == View.INVISIBLE);
        m.play.performClick();
        assertFalse(oynatici().isPlaying());
        assertEquals(R.drawable.play, shadowOf(m.play.getDrawable()).getCreatedFromResId());
        m.play.performClick();
        assertTrue(oynatici().isPlaying());
        assertEquals(R.drawable.pause, shadowOf(m.play.getDrawable()).getCreatedFromResId());
    }

    /**
     * From the second and last row, ileri goes to the first; from the first, geri goes back to the
     * second, so both wrap around the ends of the list.
     */
    @Test
    public void ileriVeGeriBastanSonaDoner() throws Exception {
        ikinciSarkiyiCal();
        m.ileri.performClick();
        assertEquals("Deniz Yolu Türküsü", m.baslik.getText().toString());
        bekle(() -> caliyor(DOSYA + "1.mp3"));
        m.geri.performClick();
        assertEquals("Deniz Feneri", m.baslik.getText().toString());
        bekle(() -> caliyor(DOSYA + "2.mp3"));
    }

    @Test
    public void indirMp3uMuzikKlasorunePaylar() throws Exception {
        ikinciSarkiyiCal();
        m.indir.performClick();
        DownloadManager.Request istek = shadowOf((DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(DOSYA + "2.mp3", shadowOf(istek).getUri().toString());
        assertTrue(shadowOf(istek).getDestination().getPath().endsWith("/Music/Şarkı Kutusu/Şarkı Kutusu - Music/Deniz Feneri.mp3"));
        assertEquals("Mp3 İndirmeye Başladı...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void geriTusuPaneliAramayiSonraUygulamayiKapatir() throws Exception {
        ikinciSarkiyiCal();
        MediaPlayer p = oynatici();
        KeyEvent geri = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.onKeyDown(KeyEvent.KEYCODE_BACK, geri);
        assertEquals(View.INVISIBLE, m.altbolum.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, geri);
        assertEquals(View.VISIBLE, m.aramayap.getVisibility());
        assertEquals("Şarkı Kutusu", m.ustbaslik.getText().toString());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, geri);
        Dialog soru = ShadowDialog.getLatestDialog();
        assertTrue(soru.isShowing());
        ((android.support.v7.app.AlertDialog) soru).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(soru.isShowing());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, geri);
        // checkPermission is emptied so that installing and removing this manager stay allowed.
        // Only checkExit throws, carrying the exit code in its message, so System.exit(0) becomes
        // an exception here instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission izin) {
            }

            public void checkExit(int kod) {
                throw new SecurityException("System.exit(" + kod + ")");
            }
        });
        String cikis = null;
        try {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            cikis = e.getMessage();
        } finally {
            // The manager is removed before any assertion, so a failure cannot leave exits blocked
            // for later tests.
            System.setSecurityManager(null);
        }
        assertEquals("System.exit(0)", cikis);
        // A home intent and a finishing activity are expected as well as the exit call.
        Intent ev = shadowOf(m).getNextStartedActivity();
        assertTrue(ev.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(m.isFinishing());
    }

    @Test
    public void sesTuslariMuzikSesiniAyarlar() {
        AudioManager ses = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
        ses.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        m.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
        m.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
