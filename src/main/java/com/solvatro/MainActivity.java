package com.solvatro;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvatro.imagelazy.ImageLoader;
import com.solvatro.populer.populerbrosur;
import com.solvatro.populer.populerbrosurset;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements Animation.AnimationListener {
    public ImageLoader imageLoader;
    AlertDialog.Builder builder;
    int playdurum=0;
    int altbolumdurum=0;
    int aramadurum=0;
    static String AUDIO_PATH = "https://savevideos.xyz/download?id=617564696f264e434b766a494a50306c45263634";
    int secili;
    EditText aramainput;
    RelativeLayout altbolum,transpran,aramayap;
    ImageView arama;
    ImageView resim,geri,play,indir,ileri;
    private volatile MediaPlayer mediaPlayer;
    private volatile boolean hazir;
    TextView baslik,ustbaslik;
    ProgressBar yukleniyor;
    public static Animation hediyeboxyukari, hediyeboxassagi,slidein,cicekyukari;
    public ListView listview;
    private populerbrosur adapterd;
    String aramastring,videoid,mp3isim;
    int stra,hata;
    AudioManager audio;
    private InterstitialAd interstitial;
    private static final String DL_ID = "downloadId";
    private static final String REKLAM_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    private ArrayList<populerbrosurset> yayinlarArrayb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageLoader = new ImageLoader(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "solvatro");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        listview = findViewById(R.id.listView);
        altbolum=findViewById(R.id.altbolum);
        transpran=findViewById(R.id.transpran);
        aramayap=findViewById(R.id.aramayap);
        baslik = findViewById(R.id.baslik);
        ustbaslik = findViewById(R.id.ustbaslik);
        aramainput=findViewById(R.id.aramainput);
        resim = findViewById(R.id.resim);
        arama=findViewById(R.id.arama);
        geri = findViewById(R.id.geri);
        indir=findViewById(R.id.indir);
        play=findViewById(R.id.play);
        ileri=findViewById(R.id.ileri);
        yukleniyor=findViewById(R.id.yukleniyor);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        altbolum.setVisibility(View.INVISIBLE);
        transpran.setVisibility(View.INVISIBLE);
        yukleniyor.setVisibility(View.INVISIBLE);
        transpran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        arama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ustbaslik.setVisibility(View.INVISIBLE);
                aramainput.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                aramainput.requestFocus();
                imm.showSoftInput(aramainput, InputMethodManager.SHOW_FORCED);
            }
        });
        aramainput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    aramayap.setVisibility(View.INVISIBLE);
                    yukleniyor.setVisibility(View.VISIBLE);
                    aramastring=aramainput.getText().toString();
                    ustbaslik.setText(aramastring);
                    ustbaslik.setVisibility(View.VISIBLE);
                    aramainput.setVisibility(View.INVISIBLE);
                    aramastring=Uri.encode(aramastring);
                    new BackgroundTask().execute();
                    aramadurum=1;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(aramainput.getWindowToken(), 0);
                }
                aramainput.setText("");
                return handled;
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hazir) {
                    return;
                }
                if (playdurum == 0) {
                    playdurum = 1;
                    play.setImageResource(R.drawable.pause);
                    mediaPlayer.start();
                } else {
                    playdurum = 0;
                    play.setImageResource(R.drawable.play);
                    mediaPlayer.pause();
                }
            }
        });
        builder=new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Çıkış Onayı");
        builder.setMessage("Uygulamadan Çıkış yapmak istediğinize emin misiniz ?");
        builder.setPositiveButton("Hayır", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Evet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);
            }
        });
        indir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/Şarkı Kutusu/Şarkı Kutusu - Music");

                if(!direct.exists()) {
                    direct.mkdirs();
                }

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AUDIO_PATH));
                request.allowScanningByMediaScanner();
                request.setMimeType("audio/M4A"); // Your file type
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "Şarkı Kutusu/Şarkı Kutusu - Music/" + dosyaAdi(mp3isim) + ".mp3") ;

                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);

                Toast.makeText(getApplicationContext(), "Mp3 İndirmeye Başladı...",
                        Toast.LENGTH_SHORT).show();
                interstitial = new InterstitialAd(getApplicationContext());
                interstitial.setAdUnitId(REKLAM_ID);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                });
            }
        });
        ileri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secili=secili +1;
                if (yayinlarArrayb.size()<=secili){
                    secili=0;
                }
                yukleniyor.setVisibility(View.VISIBLE);
                imageLoader.displayImage(yayinlarArrayb.get(secili).getAnaResim(), resim );
                baslik.setText(yayinlarArrayb.get(secili).getIsim());
                videoid=yayinlarArrayb.get(secili).getid();
                mp3isim= yayinlarArrayb.get(secili).getIsim();
                new indirmelinkgetir().execute();
            }
        });
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                secili=secili -1;
                if (0>secili){
                    secili= yayinlarArrayb.size() - 1;
                }
                yukleniyor.setVisibility(View.VISIBLE);
                imageLoader.displayImage(yayinlarArrayb.get(secili).getAnaResim(), resim );
                baslik.setText(yayinlarArrayb.get(secili).getIsim());
                videoid=yayinlarArrayb.get(secili).getid();
                mp3isim= yayinlarArrayb.get(secili).getIsim();
                new indirmelinkgetir().execute();
            }
        });
        //adapter

        yayinlarArrayb= new ArrayList<populerbrosurset>();
        adapterd = new populerbrosur( MainActivity.this,getApplicationContext(), yayinlarArrayb);
        listview.setAdapter(adapterd);

        hediyeboxyukari = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hediyeboxyukari);
        hediyeboxyukari.setAnimationListener(this);
        hediyeboxassagi = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hediyeboxkapat);
        hediyeboxassagi.setAnimationListener(this);
        class VerilerMenuClickListener implements ListView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yukleniyor.setVisibility(View.VISIBLE);
                imageLoader.displayImage(yayinlarArrayb.get(position).getAnaResim(), resim );
                baslik.setText(yayinlarArrayb.get(position).getIsim());
                videoid=yayinlarArrayb.get(position).getid();
                mp3isim= yayinlarArrayb.get(position).getIsim();
                secili=position;
                new indirmelinkgetir().execute();
            }
        }
        listview.setOnItemClickListener(new VerilerMenuClickListener());
    }
    public class BackgroundTask extends AsyncTask <StringBuilder, String, StringBuilder> {
        StringBuilder json;
        String line;
        BufferedReader reader;
        InputStream instream;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected StringBuilder doInBackground (StringBuilder... args) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://api.example/sarkikutusujson/videoara.php?kelime="+aramastring);
            try {
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                if(entity != null) {

                    instream = entity.getContent();
                    line = "";
                    reader = new BufferedReader(new InputStreamReader(instream));
                    json = new StringBuilder();
                    try {
                        while ((line = reader.readLine()) != null) {
                            json.append(line+"\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e1) {
            }
            return json;
        }
        @Override
        protected void onPostExecute (StringBuilder result) {
            super.onPostExecute(result);
            yayinlarArrayb.clear();
            adapterd.notifyDataSetChanged();
            try {

                if (json != null) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        hata=Integer.parseInt(obj.getString("hata"));
                        if (hata != 0) {
                            Toast.makeText(getApplicationContext(), obj.getString("hatamesaji"), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray veriler = obj.getJSONArray("veriler");
                            for (int i = 0; i < veriler.length(); i++) {

                                JSONObject ss = veriler.getJSONObject(i);
                                yayinlarArrayb.add(new populerbrosurset(ss.getString("videoresim"), ss.getString("videoisim"),ss.getString("videoid"),ss.getString("kanaladi")));

                            }
                        }
                    } catch (Exception e) {
                        aramayap.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Sonuç Bulunamadı...", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    try {
                        yukleniyor.setVisibility(View.INVISIBLE);
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    adapterd.notifyDataSetChanged();
                } else {
                    yukleniyor.setVisibility(View.INVISIBLE);
                    aramayap.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Bağlantı Hatası...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }
    public class indirmelinkgetir extends AsyncTask <StringBuilder, String, StringBuilder> {
        StringBuilder json;
        String line;
        BufferedReader reader;
        InputStream instream;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected StringBuilder doInBackground (StringBuilder... args) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://api.example/sarkikutusujson/videogit.php?id="+videoid);
            try {
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                if(entity != null) {

                    instream = entity.getContent();
                    line = "";
                    reader = new BufferedReader(new InputStreamReader(instream));
                    json = new StringBuilder();
                    try {
                        while ((line = reader.readLine()) != null) {
                            json.append(line+"\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e1) {
            }
            return json;
        }
        @Override
        protected void onPostExecute (StringBuilder result) {
            super.onPostExecute(result);
            try {
                if (json != null) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    hata=Integer.parseInt(obj.getString("hata"));
                    if (hata != 0) {
                        Toast.makeText(getApplicationContext(), obj.getString("hatamesaji"), Toast.LENGTH_SHORT).show();
                        yukleniyor.setVisibility(View.INVISIBLE);
                    } else {
                        altbolum.setVisibility(View.VISIBLE);
                        transpran.setVisibility(View.VISIBLE);
                        altbolum.startAnimation(hediyeboxyukari);
                        altbolumdurum=1;
                        AUDIO_PATH=obj.getString("downloadlink");
                        new musiccal().execute();
                    }
                } catch (Exception e) {
                    yukleniyor.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                yukleniyor.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası...", Toast.LENGTH_SHORT).show();
            }
            } catch (Exception e) {

            }
        }
    }
    public class musiccal extends AsyncTask <StringBuilder, String, StringBuilder> {
        StringBuilder json;
        String line;
        BufferedReader reader;
        InputStream instream;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected StringBuilder doInBackground (StringBuilder... args) {
            try {
                playAudio(AUDIO_PATH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
        @Override
        protected void onPostExecute (StringBuilder result) {
            super.onPostExecute(result);
            yukleniyor.setVisibility(View.INVISIBLE);
        }
    }

    private void playAudio(String url) throws Exception {
        killMediaPlayer();
        playdurum=1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                play.setImageResource(R.drawable.pause);
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        mediaPlayer.start();
        hazir=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        killMediaPlayer();
    }

    private static String dosyaAdi(String isim) {
        return String.valueOf(isim).replace('/', '_').replace('\\', '_').replace('\u0000', '_');
    }

    private void killMediaPlayer() {
        hazir=false;
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
    private int playbackPosition=0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (altbolumdurum==1){
                altbolum.setVisibility(View.INVISIBLE);
                transpran.setVisibility(View.INVISIBLE);
                altbolum.startAnimation(hediyeboxassagi);
                killMediaPlayer();
                altbolumdurum=0;
            } else if (aramadurum==1){
                aramayap.setVisibility(View.VISIBLE);
                aramadurum=0;
                ustbaslik.setText("Şarkı Kutusu");
            } else {
                builder.show();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if(keyCode ==  KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        return true;
    }
}
