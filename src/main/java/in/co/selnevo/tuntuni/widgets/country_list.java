/*
 * Screen where a language is chosen from a spinner and a checkbox is ticked, with both choices
 * written as strings to the preferences file chatbotsimsim. onCreate sets up the toolbar, the Done
 * button and an ArrayAdapter of LanguageItem entries. It then resets key lan to en and starts
 * loading an interstitial ad. Each spinner selection overwrites lan with the chosen item's code,
 * and Done opens MainActivity and stores the checkbox as 1 or 0 under key bad. Back opens
 * MainActivity, while the toolbar home button finishes this activity.
 */
package in.co.selnevo.tuntuni.widgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import in.co.selnevo.tuntuni.MainActivity;
import in.co.selnevo.tuntuni.R;

import java.util.ArrayList;
import java.util.List;

public class country_list extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Null until onCreate builds it; showAd reads it from the ad listener's callback, which is
     * attached only after creation.
     */
    InterstitialAd interstitialAd;
    private Toolbar toolbar;
    Button doneButton;

    /**
     * Calls b only when a returns true and otherwise does nothing; the only caller is the
     * listener's a override set in onCreate.
     */
    private void showAd() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    /**
     * Runs from onCreate after setContentView, because findViewById needs the inflated layout. The
     * checkbox is looked up at click time, so its state at the moment of the tap is what gets
     * saved.
     */
    public void initDoneButton() {
        doneButton = findViewById(R.id.Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before the write, but commit writes synchronously inside
                // this handler, so the value is stored before onClick returns.
                startActivity(new Intent(country_list.this, MainActivity.class));
                CheckBox chk = findViewById(R.id.checkBox);
                // Ticked maps to 1 and unticked to 0; string concatenation then stores it as "1"
                // or "0" under key bad.
                int isChecked = chk.isChecked() ? 1 : 0;
                // Same file name and mode as onCreate and onItemSelected, so keys bad and lan
                // share one preferences file.
                SharedPreferences settings = getSharedPreferences("chatbotsimsim", MODE_WORLD_READABLE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("bad",isChecked+"");
                editor.commit();
            }
        });
    }

    /**
     * super is not called, so Back does not finish this screen; it starts MainActivity and leaves
     * this activity in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, since they all read from this layout.
        setContentView(R.layout.country_list);

        // The title is set before setSupportActionBar hands the toolbar over as the action bar.
        toolbar = findViewById(R.id.tool_bar);

        toolbar.setTitle("Language Selection");

        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar.
        // Enabling home-as-up makes the navigation icon arrive as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initDoneButton();

        // Spinner element
        Spinner spinner = findViewById(R.id.spinner);

        // Spinner click listener
        spinner.setOnItemSelectedListener(this);


        // Spinner Drop down elements
        List<LanguageItem> cList = new ArrayList<LanguageItem>();
        // List order sets spinner positions: English is position 0, matching the en default
        // written below. Each code is stored exactly as written; for example, picking "Korean :
        // 한국어" stores ko.
        cList.add(new LanguageItem("en", "English : English"));
        cList.add(new LanguageItem("es", "Spanish : Español"));
        cList.add(new LanguageItem("ko", "Korean : 한국어"));
        cList.add(new LanguageItem("id", "Indonesian : BahasaIndonesia"));
        cList.add(new LanguageItem("ar", "Arabic : العربية"));
        cList.add(new LanguageItem("pt", "Portuguese : Português"));
        cList.add(new LanguageItem("fr", "French : Français"));
        cList.add(new LanguageItem("ru", "Russian : Русский"));
        cList.add(new LanguageItem("it", "Italian : Italiano"));
        cList.add(new LanguageItem("th", "Thai : ไทย"));
        cList.add(new LanguageItem("ph", "Tagalog : Filipino"));
        cList.add(new LanguageItem("zh", "Chinese–Simplified : 中文(简体)"));
        cList.add(new LanguageItem("tr", "Turkish : Türkçe"));
        cList.add(new LanguageItem("ch", "Chinese–Traditional : 中文(繁體)"));
        cList.add(new LanguageItem("ms", "Malay : BahasaMelayu"));
        cList.add(new LanguageItem("vn", "Vietnamese : TiếngViệt"));
        cList.add(new LanguageItem("fa", "Persian(Farsi) : \u0641\u0627\u0631\u0633\u06cc"));
        cList.add(new LanguageItem("he", "Hebrew : עברית"));
        cList.add(new LanguageItem("nl", "Dutch : Nederlands"));
        cList.add(new LanguageItem("ja", "Japanese : 日本語"));
        cList.add(new LanguageItem("fi", "Finnish : Suomi"));
        cList.add(new LanguageItem("pl", "Polish : Językpolski"));
        cList.add(new LanguageItem("de", "German : Deutsch"));
        cList.add(new LanguageItem("hr", "Croatian : Hrvatski"));
        cList.add(new LanguageItem("ro", "Romanian : Română"));
        cList.add(new LanguageItem("bn", "Bengali : বাংলা"));
        cList.add(new LanguageItem("rs", "Serbian : Српски"));
        cList.add(new LanguageItem("nb", "NorwegianBokmål : Norsk(Bokmål)"));
        cList.add(new LanguageItem("el", "Greek(modern) : Ελληνικά"));
        cList.add(new LanguageItem("da", "Danish : Dansk"));
        cList.add(new LanguageItem("al", "Albanian : Shqip"));
        cList.add(new LanguageItem("sv", "Swedish : Svenska"));
        cList.add(new LanguageItem("jv", "Javanese : BasaJawa"));
        cList.add(new LanguageItem("ca", "Catalan : Català"));
        cList.add(new LanguageItem("hu", "Hungarian : Magyar"));
        cList.add(new LanguageItem("ml", "Malayalam : മലയാളം"));
        cList.add(new LanguageItem("my", "Burmese : ဗမာစာ"));
        cList.add(new LanguageItem("uk", "Ukrainian : Українська"));
        cList.add(new LanguageItem("lt", "Lithuanian : Lietuvių"));
        cList.add(new LanguageItem("hi", "Hindi : हिन्दी"));
        cList.add(new LanguageItem("bg", "Bulgarian : Български"));
        cList.add(new LanguageItem("az", "Azerbaijani : Azərbaycanca"));
        cList.add(new LanguageItem("kh", "Khmer : ខ្មែរ"));
        cList.add(new LanguageItem("mn", "Mongolian : Монгол"));
        cList.add(new LanguageItem("cx", "Cebuano : Cebuano"));
        cList.add(new LanguageItem("ta", "Tamil : தமிழ்"));
        cList.add(new LanguageItem("eu", "Basque : Euskara"));
        cList.add(new LanguageItem("cs", "Czech : Čeština"));
        cList.add(new LanguageItem("as", "Assamese : \u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be"));
        cList.add(new LanguageItem("sk", "Slovak : Slovenčina"));
        cList.add(new LanguageItem("kk", "Kazakh : Қазақтілі"));
        cList.add(new LanguageItem("pa", "Panjabi : \u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40"));
        cList.add(new LanguageItem("bs", "Bosnian : Bosanski"));
        cList.add(new LanguageItem("af", "Afrikaans : Afrikaans"));
        cList.add(new LanguageItem("te", "Telugu : తెలుగు"));
        cList.add(new LanguageItem("cy", "Welsh : Cymraeg"));
        cList.add(new LanguageItem("hy", "Armenian : Հայերեն"));
        cList.add(new LanguageItem("mk", "Macedonian : Македонски"));
        cList.add(new LanguageItem("sl", "Slovene : Slovenščina"));
        cList.add(new LanguageItem("et", "Estonian : Eesti"));
        cList.add(new LanguageItem("lv", "Latvian : Latviešu"));
        cList.add(new LanguageItem("ka", "Georgian : ქართული"));
        cList.add(new LanguageItem("ur", "Urdu : اردو"));
        cList.add(new LanguageItem("gl", "Galician : Galego"));
        cList.add(new LanguageItem("ku", "Kurdish : Kurdî(Kurmancî)"));
        cList.add(new LanguageItem("ne", "Nepali : नेपाली"));
        cList.add(new LanguageItem("be", "Belarusian : Беларуская"));
        cList.add(new LanguageItem("uz", "Uzbek : O'zbek"));
        cList.add(new LanguageItem("or", "Oriya : \u0b13\u0b21\u0b3c\u0b3f\u0b06"));
        cList.add(new LanguageItem("gn", "Guaraní : Avañe'ẽ"));
        cList.add(new LanguageItem("br", "Breton : Brezhoneg"));
        cList.add(new LanguageItem("fy", "WesternFrisian : Frysk"));
        cList.add(new LanguageItem("is", "Icelandic : Íslenska"));
        cList.add(new LanguageItem("tg", "Tajik : Тоҷикӣ"));
        cList.add(new LanguageItem("ps", "Pashto : پښتو"));
        cList.add(new LanguageItem("sw", "Swahili : Kiswahili"));
        cList.add(new LanguageItem("si", "Sinhala,Sinhalese : සිංහල"));
        cList.add(new LanguageItem("rw", "Kinyarwanda : Ikinyarwanda"));
        cList.add(new LanguageItem("kn", "Kannada : ಕನ್ನಡ"));
        cList.add(new LanguageItem("gu", "Gujarati : ગુજરાતી"));
        cList.add(new LanguageItem("mr", "Marathi(Marāṭhī) : मराठी"));

        // Creating adapter for spinner
        ArrayAdapter<LanguageItem> dataAdapter = new ArrayAdapter<LanguageItem>(
                this, android.R.layout.simple_spinner_dropdown_item, cList);
        spinner.setAdapter(dataAdapter);

        // The drop-down resource is the same layout passed to the constructor, so closed and open
        // spinner rows share one row layout. The adapter is set again after this call.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        // Writes lan=en on every onCreate, so a choice saved on an earlier visit is replaced until
        // onItemSelected stores another code.
        SharedPreferences settings = getSharedPreferences("chatbotsimsim", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lan", "en");
        editor.commit();

        interstitialAd = new InterstitialAd(this);

        // The ad unit id comes from the string resource interstitial_full_screen.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // The request is built by the builder's a method. loadAd starts loading, and the listener
        // is attached only after that call.
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);

        // Its a override is the only path into showAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showAd();
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Takes the item from parent.getSelectedItem rather than position. The cast holds because
        // the adapter holds only LanguageItem objects.
        LanguageItem li=(LanguageItem)parent.getSelectedItem();
        SharedPreferences settings = getSharedPreferences("chatbotsimsim", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites lan on each selection; for example, choosing "German : Deutsch" stores de.
        // commit writes synchronously on the UI thread.
        editor.putString("lan", li.getCode());
        editor.commit();


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, enabled as up in onCreate, finishes this activity, unlike Back, which starts
        // MainActivity. Every item, home included, still falls through to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
