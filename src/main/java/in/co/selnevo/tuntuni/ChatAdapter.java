/*
 * Supplies chat rows to a list view from a list of Message objects, inflating one layout for the
 * user's own messages and another for the other party's. The sender's ordinal serves as the view
 * type, so recycling only hands getView a row of the same kind, and each row keeps its child views
 * in a holder stored as its tag. Both kinds show formatted text and an HH:mm time, and only
 * other-party rows also show a status icon.
 */
package in.co.selnevo.tuntuni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.selnevo.tuntuni.model.Message;
import in.co.selnevo.tuntuni.model.MessageSender;
import in.co.selnevo.tuntuni.model.MessageStatus;
import in.co.selnevo.tuntuni.widgets.MessageTextFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so count and items read the caller's list as it stands at
     * each call.
     */
    private ArrayList<Message> messages;
    private Context context;
    /**
     * 24-hour clock without seconds, so a timestamp at 2:05 PM shows as 14:05. One static instance
     * serves every row.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    public ChatAdapter(ArrayList<Message> messages, Context context){
        this.messages=messages;
        this.context=context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are typed by sender, so a recycled row is only reused for the same sender. With a
        // type count of 2, the ordinal must be 0 or 1.
        return messages.get(position).getSender().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        Message message = messages.get(position);
        MessageSender sender = message.getSender();
        if (sender == MessageSender.SELF) {
            SelfViewHolder holder;
            // A new row inflates its layout and caches its child views in a holder, so later reuse
            // skips the findViewById lookups.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.chat_user1_item, null, false);
                holder = new SelfViewHolder();
                holder.messageText = view.findViewById(R.id.message_text);
                holder.timeText = view.findViewById(R.id.time_text);
                view.setTag(holder);
            } else {
                // The cast holds because the list only recycles rows of the same view type, which
                // here means the same sender.
                holder = (SelfViewHolder) convertView.getTag();
                view = convertView;
            }
            // The text goes through MessageTextFormatter with this TextView's own font metrics,
            // and the result replaces whatever a recycled row showed.
            holder.messageText.setText(MessageTextFormatter
                    .format(message.getText(), holder.messageText.getPaint().getFontMetricsInt(),
                            AndroidUtilities.dp(16.0F)));
            holder.timeText.setText(TIME_FORMAT.format(message.getTimestamp()));

        } else if (message.getSender() == MessageSender.OTHER) {
            OtherViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.chat_user2_item, null, false);
                holder = new OtherViewHolder();
                holder.messageText = view.findViewById(R.id.message_text);
                holder.timeText = view.findViewById(R.id.time_text);
                // Only the other-party layout has the status image, which is why this holder type
                // differs from the self one.
                holder.replyStatus=view.findViewById(R.id.user_reply_status);
                view.setTag(holder);
            } else {
                holder = (OtherViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.messageText.setText(MessageTextFormatter
                    .format(message.getText(), holder.messageText.getPaint().getFontMetricsInt(),
                            AndroidUtilities.dp(16.0F)));
            holder.timeText.setText(TIME_FORMAT.format(message.getTimestamp()));
            // Only DELIVERED and SENT show an icon. Any other status clears the one a recycled row
            // had.
            if(message.getStatus()== MessageStatus.DELIVERED)
            {
                holder.replyStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_double_tick));
            }
            else if(message.getStatus()==MessageStatus.SENT)
            {
                holder.replyStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_single_tick));
            }
            else
            {
                holder.replyStatus.setImageDrawable(null);
            }
        }
        return view;
    }

    private class SelfViewHolder {
        public TextView messageText;
        public TextView timeText;
    }

    private class OtherViewHolder {
        public TextView messageText;
        public ImageView replyStatus;
        public TextView timeText;
    }

}
