/*
 * Runs the chat screen. The send button takes the field's text, adds it as the user's row, clears
 * the field and asks the chatbot with a Volley GET. A reply is added as a delivered row from the
 * other side, and a failure shows an error dialog instead. Rows live in messages, which
 * ChatAdapter shows, and every change goes through addMessage so the list redraws. The language
 * and filter settings are read from shared preferences at each send, and lastQuestion feeds the
 * teach screen from the menu.
 */
package in.co.selnevo.tuntuni;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.selnevo.tuntuni.model.Message;
import in.co.selnevo.tuntuni.model.MessageSender;
import in.co.selnevo.tuntuni.model.MessageStatus;
import in.co.selnevo.tuntuni.widgets.SizeNotifierRelativeLayout;
import in.co.selnevo.tuntuni.widgets.country_list;

import java.util.ArrayList;

/**
 * Chat screen: sends each question to the chatbot with the language settings that country_list
 * stored, and lists the questions and answers.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * The adapter is built over this same list, so new rows appear only after the
     * notifyDataSetChanged call in addMessage.
     */
    ArrayList<Message> messages = new ArrayList<Message>();
    ChatAdapter adapter;
    ListView listView;
    EditText chatEditText;
    RequestQueue queue;
    /**
     * Stays empty until the first question is sent, so the teach screen opened before that gets an
     * empty question.
     */
    String lastQuestion = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Volley does its network work off the main thread and calls both listeners back on it, so
        // addMessage and the dialog run on the UI thread.
        queue = Volley.newRequestQueue(this);
        listView = findViewById(R.id.chat_list);
        adapter = new ChatAdapter(messages, this);
        listView.setAdapter(adapter);
        chatEditText = findViewById(R.id.chat_edit_text);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // With the keyboard open, the last row stays in sight.
        ((SizeNotifierRelativeLayout) findViewById(R.id.chat_layout)).keyboardListener =
                new SizeNotifierRelativeLayout.OnKeyboardHeightListener() {
                    @Override
                    public void onKeyboardHeightChanged(int height) {
                        // A height of 0 leaves the list where it is; only a positive keyboard
                        // height scrolls to the last row.
                        if (height > 0) {
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    }
                };
    }

    private void addMessage(String text, MessageSender sender, MessageStatus status) {
        Message message = new Message();
        message.setText(text);
        message.setSender(sender);
        message.setStatus(status);
        // For an answer this is the time it arrived, not when its question was sent.
        message.setTimestamp(System.currentTimeMillis());
        messages.add(message);
        adapter.notifyDataSetChanged();
    }

    public void sendMessage()
    {
        final String question = chatEditText.getText().toString();
        // Only an empty field is skipped: a question made only of spaces still goes out.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        // Stored before the request is sent, so a question that went unanswered can still be
        // taught from the menu.
        lastQuestion = question;
        // Own rows are added at once and with no status, before any reply comes.
        addMessage(question, MessageSender.SELF, null);
        chatEditText.setText("");
        SharedPreferences settings = getSharedPreferences("chatbotsimsim", MODE_WORLD_READABLE);
        // Only the question is percent-encoded, so "how are you?" becomes how%20are%20you%3F. The
        // lan and bad values go in as stored, and they are en and 0 until the language screen
        // saves others.
        String url = "http://chatbot.example/content/simchat.php?in=" + Uri.encode(question)
                + "&lan=" + settings.getString("lan", "en") + "&bad=" + settings.getString("bad", "0");
        queue.add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        addMessage(response, MessageSender.OTHER, MessageStatus.DELIVERED);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, including an HTTP error status, shows this same dialog, and
                        // the question's row stays without an answer.
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("Error")
                                .setMessage("something went wrong..")
                                .setCancelable(false)
                                .setPositiveButton("ok", null)
                                .show();
                    }
                }
        ));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_teach) {
            startActivity(new Intent(this, teach.class).putExtra("question", lastQuestion));
        } else if (id == R.id.action_language) {
            startActivity(new Intent(this, country_list.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
