/*
 * List adapter that binds two kinds of items into one row layout: Message items go through
 * bindMessage, and all other items are treated as Request. Rows are recycled through a
 * SystemMessageHolder kept as the view tag. The public viewHolder field is reset on every getView
 * call and then read by bindMessage, so each bind uses the holder of the row being bound. Request
 * rows need the fragment for the edit mode. Message rows need the context to implement
 * View.OnClickListener for their action buttons.
 */
package com.norrilor.kypay.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.persistance.bean.Message;
import com.norrilor.kypay.requests.Request;
import com.norrilor.kypay.ui.activities.account.SystemMessageFragment;
import com.norrilor.kypay.util.CommonUtils;

import java.util.List;

import unnamed.CscValidator;

public class SystemMessageAdapter extends AppendableListAdapter {

    private LayoutInflater inflater = null;
    private int currentPosition;
    private Context context;
    public SystemMessageHolder viewHolder = null;
    SystemMessageFragment fragment;

    /**
     * The fragment is read only when binding Request rows, where it supplies the edit mode.
     */
    public SystemMessageAdapter(Context context, List items, SystemMessageFragment fragment) {

        super();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * The other version's list (ui.SystemMessagesActivity): its Messages, no edit mode; a row
     * selected by a long press shows the mark-read, move-to-top and delete buttons, which the
     * screen (the context) hears.
     */
    public SystemMessageAdapter(Context context, List<Message> items) {
        this(context, items, null);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // currentPosition is written on every bind, and the row and checkbox tags below follow it,
        // so a recycled row carries the position it now shows.
        currentPosition = position;
        if (view == null) {

            // Built only for a fresh row; recycled rows bring their holder back through getTag.
            viewHolder = new SystemMessageHolder(this);

            view = this.inflater.inflate(R.layout.system_message_item, null);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.system_message_isCheck);
            viewHolder.containerView = view.findViewById(R.id.relative_system_message);
            viewHolder.titleView = (TextView) view.findViewById(R.id.message_title);
            viewHolder.timeView = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unreadView = (TextView) view.findViewById(R.id.unread_message);
            viewHolder.arrowView = (ImageView) view.findViewById(R.id.message_right_arrows);
            viewHolder.contentView = (TextView) view.findViewById(R.id.message_content);
            viewHolder.contentLayout = view.findViewById(R.id.rl_content);
            viewHolder.dividerView = view.findViewById(R.id.v_foo);
            view.setTag(viewHolder);
        } else {

            viewHolder = (SystemMessageHolder) view.getTag();
        }
        viewHolder.containerView.setTag(currentPosition);
        viewHolder.checkBox.setTag(currentPosition);
        if (this.items.get(position) instanceof Message) {
            bindMessage(view, (Message) this.items.get(position));
            return view;
        }
        // Any item that is not a Message must be a Request, or this cast throws.
        Request contact = (Request) this.items.get(position);
        viewHolder.titleView.setText(contact.getContact().getTitle());
            try {
                // Shows the HTML content as plain text with all whitespace removed. If that
                // throws, it falls back to the rendered text with whitespace kept.
                viewHolder.contentView.setText(Html
                    .fromHtml(contact.getContact().getContent()).toString().replaceAll("\\s", ""));
            } catch (Exception ex) {
                viewHolder.contentView.setText(Html
                    .fromHtml(contact.getContact().getContent()));
            }
        // The row time is getCallbackUrl() passed through CommonUtils.formatDateTimeSeconds.
        viewHolder.timeView.setText(CommonUtils.formatDateTimeSeconds(contact.getCallbackUrl()));

        if (contact.getFlag()) {
            // A true flag marks the request as read. INVISIBLE hides the unread mark but keeps its
            // space, so the row layout does not shift.
            viewHolder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadView.setVisibility(View.VISIBLE);
        }

        // The checkbox mirrors isEnabled() on every bind, so a recycled row never keeps a stale
        // check.
        viewHolder.checkBox.setChecked(contact.isEnabled());
        // Edit mode shows the checkbox and divider and hides the arrow; any other mode does the
        // reverse.
        if ("MODE_EDIT".equals(fragment.getMode())) {

            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {

            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        return view;
    }

    private void bindMessage(View view, Message message) {
        viewHolder.titleView.setText(message.getPayload().getSubject());
        // String.valueOf turns a null body into "null" before the HTML is rendered to plain text.
        viewHolder.contentView.setText(Html.fromHtml(String.valueOf(message.getPayload().getBody())).toString());
        // A null create time shows an empty time.
        viewHolder.timeView.setText(message.getCreateTime() == null ? ""
                : CscValidator.getDateFormatter().format(message.getCreateTime()));
        // getRead is a Boolean, so both null and false show the unread mark.
        viewHolder.unreadView.setVisibility(Boolean.TRUE.equals(message.getRead()) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.checkBox.setVisibility(View.GONE);
        viewHolder.dividerView.setVisibility(View.GONE);
        View actions = view.findViewById(R.id.layout_system_message_actions);
        // The action buttons show only on a row whose isSelected is exactly true.
        actions.setVisibility(Boolean.TRUE.equals(message.getIsSelected()) ? View.VISIBLE : View.GONE);
        for (int id : new int[] { R.id.btn_system_messages_mark_read, R.id.btn_system_messages_move_top,
                R.id.btn_system_messages_delete }) {
            // The context must implement View.OnClickListener, or this cast throws; all three
            // buttons share that one listener.
            view.findViewById(id).setOnClickListener((View.OnClickListener) context);
        }
    }
}
