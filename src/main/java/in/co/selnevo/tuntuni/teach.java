/*
 * Lets the user send a question, together with the answer they want given for it, to a remote
 * teaching endpoint, and reports the outcome in a dialog. The question field can arrive filled
 * from a "question" intent extra. The Teach button sends both fields as query parameters of a
 * Volley GET. onCreate also starts loading an interstitial ad, whose listener callback calls
 * showInterstitialAd.
 */
package in.co.selnevo.tuntuni;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class teach extends AppCompatActivity
{
    InterstitialAd interstitialAd;
    EditText inputText,outputText;
    private Toolbar toolbar;
    private void showInterstitialAd() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    public void sendTeaching()
    {
           // Both fields must hold text. If either is empty, the method returns without sending
           // anything or telling the user.
           if(!TextUtils.isEmpty(inputText.getText().toString()) && !TextUtils.isEmpty(outputText.getText().toString())) {
               // A new request queue is created on every send.
               RequestQueue queue = Volley.newRequestQueue(this);
               // Uri.encode escapes the user's text so spaces, & and = cannot break the query. For
               // example, "hi there" becomes hi%20there.
               String url = "http://chatbot.example/content/simteach.php?in=" + Uri.encode(inputText.getText().toString()) + "&out=" + Uri.encode(outputText.getText().toString());
               StringRequest stringReq = new StringRequest(Request.Method.GET, url,
                       new Response.Listener<String>() {
                           @Override
                           public void onResponse(String response) {
                               // The dialog quotes the question field as it reads when the reply
                               // arrives, which may differ from what was sent if the user edited
                               // it meanwhile.
                               new AlertDialog.Builder(teach.this)
                                       .setTitle("Teaching successful")
                                       .setMessage("Thanks for teaching answer to the question ''" + inputText.getText().toString())
                                       .setCancelable(false)
                                       .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {

                                           }
                                       })
                                       .show();
                           }
                       },
                       new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {
                               new AlertDialog.Builder(teach.this)
                                       .setTitle("Error")
                                       .setMessage("something went wrong..")
                                       .setCancelable(false)
                                       .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog, int which) {

                                           }
                                       })
                                       .show();
                           }
                       }
               );
               queue.add(stringReq);
           }
    }


    /**
     * Back does not call super, so pressing it starts MainActivity rather than finishing this
     * activity.
     */
    public void onBackPressed()
    {
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach);
        inputText=findViewById(R.id.inputT);
        outputText=findViewById(R.id.outputT);
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle("Teach");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras=getIntent().getExtras();
        // The extra is optional. Without any extras, the question field keeps what the layout gave
        // it.
        if(extras!=null)
        {
            inputText.setText(""+extras.getString("question"));

        }
        Button b=findViewById(R.id.teach);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTeaching();
            }
        });

        // Create an ad.
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().a();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loading starts, and its callback calls
        // showInterstitialAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showInterstitialAd();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow finishes this activity, unlike the back key, which starts
        // MainActivity.
        if(id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
