/*
 * Lists the surahs and, when one is picked, makes sure its Arabic audio, translation audio and
 * font files are on the device before it fetches the ayahs from the server and opens
 * AyathListActivity. If anything is missing, a dialog offers either the one surah or the full
 * Quran. The single-surah path is a chain of callbacks: downloadArabicAudio, then downloadTrans,
 * then downloadFonts, then LoadAyath, and each step skips ahead when its files already exist. The
 * surah and arabiczipurl fields are set on each pick and read by the later steps. check_downlading
 * records which download was started here, and the interstitial ad is not shown on resume while it
 * is non-zero.
 */
package com.LanmeRio.AlQuranMal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.LanmeRio.AppDialogs.BookMarkDialog;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.Ayath;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.AppObjects.Surah;
import com.LanmeRio.ConnectionUtils.RequestHandler;
import com.LanmeRio.ConnectionUtils.UrlSetting;
import com.LanmeRio.Fragments.DropDownFragment;
import com.LanmeRio.Fragments.SurahlistFragment;
import com.LanmeRio.Fragments.TopBarFragment;
import com.LanmeRio.zipDownloadingUtils.CompleteQuranDownloader;
import com.LanmeRio.zipDownloadingUtils.ZipDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuranSurahListActivity extends FragmentActivity implements
        SurahlistFragment.OnSurahlistClicklistener, TopBarFragment.OnTopBarButtonClickListener, DropDownFragment.OnDropdownButtonclicklistener {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private ZipDownloader zipDownloader;

    private DataManager dataManager;
    private boolean load_ayah = false;
    private RequestHandler httpRequestHandler;
    private QariInfo qariinfo;
    /**
     * Arabic audio zip URL for the surah last picked, built in onSurahlistclick from URL id 3, the
     * qari link and the surah's data link.
     */
    private String arabiczipurl;
    /**
     * Surah last picked. isAudioPresent and isAudioTransPresent read it, so it must be set before
     * they run.
     */
    private Surah surah;
    private FrameLayout dropdown_container;
    public CompleteQuranDownloader compdownloader;
    /**
     * Choice made in the download dialog; true selects the full-Quran download.
     */
    private boolean full_download = false;
    private AdView adview;
    private InterstitialAd interstitialAd;
    /**
     * 0 means no download started here is pending, 1 a full-Quran download and 2 a single-surah
     * chain. This class sets it back to 0 when a zip download succeeds or the chain finds all
     * present.
     */
    int check_downlading = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_surahlist);

        // Deletes one fixed audio file if it exists. The path is under external storage when that
        // is mounted and under the app cache directory otherwise.
        if (isSdAvailable()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.AlQuranData/ghamdi/SurahAt-Tauba/009000.mp3");
            if (file.exists()) {

                file.delete();
            }

        } else {
            File file = new File(getApplicationContext().getCacheDir().getAbsolutePath() + "/.AlQuranData/ghamdi/SurahAt-Tauba/009000.mp3");
            if (file.exists()) {
                file.delete();
            }
        }

        dataManager = new DataManager(this);
        zipDownloader = new ZipDownloader(this);
        httpRequestHandler = new RequestHandler(this);
        qariinfo = dataManager.getQariInfo();
        compdownloader = new CompleteQuranDownloader(this);
        dropdown_container = (FrameLayout) findViewById(R.id.dropDown_frag_fram);
        TopBarFragment topbarfrag = (TopBarFragment) getSupportFragmentManager().findFragmentById(R.id.topbar_frag);
        // There is no null check here, so the layout must contain the topbar_frag fragment.
        topbarfrag.setOnTopbarButtonClicklistener(this);


        adview = (AdView) findViewById(R.id.adview);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        // Load an ad.

        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial loads now but is shown later, from onResume, once it has loaded.
        interstitialAd.loadAd(adRequest);
        // The banner loads only when DataManager reports that ads are not removed.
        ShowAds();

    }

    @Override
    protected void onResume() {
        super.onResume();
      // The interstitial is skipped while a download started here is pending, when ads are
      // removed, or when none has loaded yet.
      if(check_downlading ==0){
        if (!dataManager.isAdsRemoved() && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    }


    private void ShowAds() {
        if (!dataManager.isAdsRemoved()) {
            AdRequest adrequest = new AdRequest.Builder().build();
            adview.loadAd(adrequest);
        }
    }

    @Override
    public void onSurahlistclick(Surah surah, int position) {
        this.surah = surah;
        // The surah and this URL must be stored before the presence checks below, because those
        // checks read both.
        arabiczipurl = UrlSetting.getUrl(getApplicationContext(), 3) + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
        // If any one of the fonts, the Arabic audio or the translation audio is missing, the
        // download dialog opens. Only when all three exist are the ayahs fetched directly.
        if (!zipDownloader.isFontPresent(surah.getSurahNameEng(), surah.getFontfiles()) || !isAudioPresent() || !isAudioTransPresent()) {
            showDownloadingMsg(surah, position);
        } else {
            LoadAyath(surah);
        }

    }


    @Override
    public void onBookmarkclick() {
        if (!dataManager.getBookMarkList().isEmpty()) {
            BookMarkDialog bookmarkDialog = new BookMarkDialog(this);
            bookmarkDialog.show();
        } else {
            Toast.makeText(this, "Bookmark list is empty.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onMoreclick() {
        dataManager.showHideMenu(dropdown_container);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dropdown so that it does not stay open across a pause.
        dataManager.HideMenu(dropdown_container);
    }

    /**
     * Menu and back are consumed, so back never finishes the activity directly; leaving goes
     * through the exit dialog. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                dataManager.showHideMenu(dropdown_container);
                break;
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Called only after LoadAyath has stored the ayah list and the surah in DataManager. The
     * intent carries no extras.
     */
    private void ChangActivity() {
        Intent ayahlistintent = new Intent(this, AyathListActivity.class);
        ayahlistintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ayahlistintent);
    }

    @Override
    public void onSettingClick() {
        Intent setting = new Intent(this, SettingActivity.class);
        setting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setting);
    }

    @Override
    public void onratesClick() {

    }

    @Override
    public void onmoreappClick() {

    }

    @Override
    public void onfblikeClick() {

    }


    /**
     * Posts the surah id as parameter sid to URL id 1, with the request's progress indicator
     * turned on.
     */
    private void LoadAyath(final Surah surah) {
        httpRequestHandler.setProgressEnable(true);

        List<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
        namevaluepair.add(new BasicNameValuePair("sid", Integer
                .toString(surah.getSurahID())));
        httpRequestHandler.RequestServer(UrlSetting.getUrl(this, 1),
                namevaluepair);
        httpRequestHandler
                .setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {

                    @Override
                    public void onResponseSuccess(String datajson) {

                        try {
                            JSONObject dataobj = new JSONObject(datajson);
                            // The response must be a JSON object whose "data" string holds the
                            // ayah JSON.
                            String ayahjson = dataobj.getString("data");
                            ArrayList<Ayath> ayathlist = dataManager
                                    .parseAyathJson(ayahjson);

                            // A null parse result is treated like a network failure. On success
                            // the ayahs are stored under the English surah name, the surah is
                            // stored, and AyathListActivity opens.
                            if (ayathlist != null) {
                                dataManager
                                        .SetAyathList(surah.getSurahNameEng(),
                                                ayathlist);
                                dataManager.setSurah(surah);
                                ChangActivity();
                            } else {
                                Toast.makeText(
                                        QuranSurahListActivity.this,
                                        "Network connectivity error. Check your network connection and try again. ",
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Malformed JSON or a missing data key ends up here and shows the same
                            // message as a null parse result.
                            Log.d("TAG", "Error in json: " + e.toString());
                            Toast.makeText(QuranSurahListActivity.this,
                                    "Network connectivity error. Check your network connection and try again. ",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponseError(String error) {

                        Toast.makeText(QuranSurahListActivity.this,
                                "Network error: " + error, Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    private void showDownloadingMsg(final Surah surah, final int position) {
        CharSequence[] items = {"Download this Surah", "Download Full Quran Kareem"};
        // Reset so that the default matches item 0, which the dialog preselects. Unless item 1 is
        // tapped, the single-surah path runs.
        full_download = false;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                QuranSurahListActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Download Required");

        alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    full_download = false;
                }

                if (item == 1) {
                    full_download = true;
                }
            }
        });

        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Flag 1 marks a full download and 2 the single-surah chain. full_download
                        // is cleared afterwards so that the next dialog starts from the
                        // single-surah choice.
                        if (full_download) {
                            check_downlading = 1;
                            compdownloader.StartDownloading();

                        } else if (!full_download) {
                            check_downlading = 2;
                            downloadArabicAudio(surah, position);
                        }
                        full_download = false;
                    }
                });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Last step of the download chain. When the fonts are already present it loads the ayahs.
     */
    private void downloadFonts(final Surah surah) {
        // The font URL is URL id 6 followed by the surah's data link.
        String fonturl = UrlSetting.getUrl(this, 6) + surah.getAudiodatalink();
        if (!zipDownloader.isFontPresent(surah.getSurahNameEng(),
                surah.getFontfiles())) {
            zipDownloader
                    .setProgressDialogMsg("Please Wait data downloading.");
            zipDownloader.StartFontDownloading(fonturl,
                    surah.getSurahNameEng());
            zipDownloader
                    .setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

                        @Override
                        public void onError(String error) {
                            Toast.makeText(QuranSurahListActivity.this,
                                    "Downloading Error! " + error,
                                    Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onCompleteSuccessfuly() {
                            // Clears the pending flag before loading, so the interstitial may show
                            // again on the next resume.
                            check_downlading = 0;
                            LoadAyath(surah);
                        }
                    });
        } else {
            check_downlading = 0;
            LoadAyath(surah);
        }
    }

    private void showExitDialog() {
        // Uses AppBaseTheme. Because setCancelable(false) is set, back or a touch outside does not
        // close the dialog; only Yes or No does.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppBaseTheme));

        alertDialogBuilder.setTitle("Exit");

        alertDialogBuilder.setMessage("Are you sure to quit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
                // Yes ends the activity. This is the only way back leaves this screen.
                finish();

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * First step of the single-surah chain. The translation URL, built from URL id 4, is prepared
     * here and passed on to the next step.
     */
    private void downloadArabicAudio(final Surah surah, final int position) {
        final String transzipurl = UrlSetting.getUrl(getApplicationContext(), 4) + surah.getAudiodatalink();
        int ayano;
        // The expected file count is the ayah count for surah 1 and one more for every other
        // surah. For example, 7 stays 7 for surah 1, while a surah with 5 ayahs expects 6.
        if (surah.getSurahID() == 1) {
            ayano = surah.getSurahAyath();
        } else {
            ayano = surah.getSurahAyath() + 1;
        }
        if (!zipDownloader.isSurahAudioPresent(arabiczipurl,
                surah.getSurahNameEng(), ayano)) {
            load_ayah = true;
            zipDownloader
                    .setProgressDialogMsg("Please wait Quran Arabic audio downloading in progress.");
            // false marks the Arabic zip; downloadTrans passes true.
            zipDownloader.StartDownloading(arabiczipurl,
                    surah.getSurahNameEng(), false);
            zipDownloader
                    .setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

                        @Override
                        public void onError(String error) {
                            Toast.makeText(QuranSurahListActivity.this.getApplicationContext(),
                                    "Audio Downloading Error! " + error,
                                    Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onCompleteSuccessfuly() {
                            check_downlading = 0;
                            // After the Arabic zip succeeds, the translation is downloaded only if
                            // it is missing. Otherwise the chain goes straight to fonts.
                            boolean istran = zipDownloader.isSurahTranPresent(
                                    surah.getSurahNameEng(), ayano);

                            if (!istran) {
                                downloadTrans(surah, transzipurl, position);
                            } else {
                                downloadFonts(surah);
                            }

                        }
                    });
        } else {
            // The Arabic audio is already present, so the chain goes directly to the translation
            // step.
            downloadTrans(surah, transzipurl, position);
        }
    }

    /**
     * Second step of the chain. It computes the expected count with the same rule as
     * downloadArabicAudio.
     */
    private void downloadTrans(final Surah surah, String transurl,
                               int position) {
        int ayano;
        if (surah.getSurahID() == 1) {
            ayano = surah.getSurahAyath();
        } else {
            ayano = surah.getSurahAyath() + 1;
        }
        if (!zipDownloader.isSurahTranPresent(surah.getSurahNameEng(), ayano))

        {
            zipDownloader
                    .setProgressDialogMsg("Please wait Quran translation audio downloading in progress.");
            zipDownloader.StartDownloading(transurl, surah.getSurahNameEng(),
                    true);
            zipDownloader
                    .setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

                        @Override
                        public void onError(String error) {
                            Toast.makeText(QuranSurahListActivity.this.getApplicationContext(),
                                    "Zip downloading error " + error,
                                    Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onCompleteSuccessfuly() {
                            // After the translation succeeds, fonts are fetched only if they are
                            // missing; otherwise the ayahs load at once.
                            check_downlading = 0;
                            boolean isfont=zipDownloader.isFontPresent(
                                    surah.getSurahNameEng(), surah.getFontfiles());
                            if (!isfont) {
                                downloadFonts(surah);
                            } else {
                                LoadAyath(surah);
                            }
                        }
                    });
        } else {
            downloadFonts(surah);
        }
    }

    /**
     * Here surahs 1 and 9 both expect exactly their ayah count, and every other surah expects one
     * more. For surah 9 with N ayahs the check is for N files.
     */
    private boolean isAudioPresent() {
        int ayath;
        if (surah.getSurahID() == 1 || surah.getSurahID() == 9) {
            ayath = surah.getSurahAyath();
        } else {
            ayath = surah.getSurahAyath() + 1;
        }
        return zipDownloader.isSurahAudioPresent(arabiczipurl,
                surah.getSurahNameEng(), ayath);
    }

    /**
     * Applies the same count rule as isAudioPresent, this time to the translation files.
     */
    private boolean isAudioTransPresent() {
        int ayano;
        if (surah.getSurahID() == 1 || surah.getSurahID() == 9) {
            ayano = surah.getSurahAyath();
        } else {
            ayano = surah.getSurahAyath() + 1;
        }
        return zipDownloader.isSurahTranPresent(surah.getSurahNameEng(), ayano);
    }

    /**
     * @return True or False if sdcard available
     */
    private boolean isSdAvailable() {
        // Only the MEDIA_MOUNTED state counts as available; read-only and all other states give
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }


}
