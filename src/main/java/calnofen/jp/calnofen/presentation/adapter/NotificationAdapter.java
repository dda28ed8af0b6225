/*
 * Backs a ListView of notifications, each row showing a message, an elapsed-time text and an image
 * loaded with Picasso. addNotifications builds or extends the list and triggers a refresh, and
 * getView binds rows through a holder stored in the row's tag. Only a tap on a row's image reaches
 * the optional click listener, which receives the tapped item.
 */
package calnofen.jp.calnofen.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.presentation.model.NotificationListItem;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private static final String TAG = NotificationAdapter.class.getSimpleName();

    private Context context;
    /**
     * Null until the first addNotifications call; getCount and getItem treat null as empty.
     */
    private ArrayList<NotificationListItem> notifications;
    /**
     * May stay null; taps are then ignored.
     */
    private OnNotificationClickListener clickListener;

    public interface OnNotificationClickListener {
        void onNotificationClick(NotificationListItem item);
    }

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * isPresented true replaces the list; otherwise items are appended. An incoming item whose
     * non-empty elapsed time and message equal those of one already held is dropped. Items with
     * empty elapsed time are always added.
     */
    public void addNotifications(List<NotificationListItem> notifications, boolean isPresented) {
        if (isPresented || this.notifications == null) {
            this.notifications = new ArrayList<>();
        }

        for (NotificationListItem a : notifications) {
            boolean find = false;
            for (NotificationListItem article : this.notifications) {
                if (!TextUtils.isEmpty(a.getElapsedTime()) && a.getElapsedTime().equals(article.getElapsedTime()) && TextUtils.equals(a.getMessage(), article.getMessage())) {
                    find = true;
                }
            }

            if (!find) {
                this.notifications.add(a);
            }
        }

        // All rows are redrawn after any change.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.notifications == null ? 0 : this.notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before any data is set; otherwise an out-of-range position throws.
        return this.notifications == null ? null : this.notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder viewHolder;

        if (convertView != null) {
            // A recycled row already carries its holder in the tag, so the views are not looked up
            // again.
            viewHolder = (NotificationViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_notification, null);

            viewHolder = new NotificationViewHolder();
            // The holder is tagged before its fields are filled; both happen before the row is
            // returned.
            convertView.setTag(viewHolder);

            viewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
            viewHolder.elapsedTimeText = (TextView) convertView.findViewById(R.id.elaspedTime);
            viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.target_image);
        }

        final NotificationListItem item = this.notifications.get(position);

        viewHolder.messageText.setText(item.getMessage());
        viewHolder.elapsedTimeText.setText(item.getElapsedTime());

        // The image is resized to the 48 icon dimensions and center-cropped, with a placeholder
        // shown while loading.
        Picasso.with(context)
                .load(item.getImageUrl())
                .resize((int) context.getResources().getDimension(R.dimen.common_user_icon_width_48),
                        (int) context.getResources().getDimension(R.dimen.common_user_icon_height_48))
                .centerCrop()
                .placeholder(R.drawable.img_no_image_notification)
                .into(viewHolder.thumbnail);

        // The handler captures this row's item, and a new handler replaces the old one on each
        // rebind.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNotificationClick(item);
                }
            }
        });

        return convertView;
    }

    private class NotificationViewHolder {
        TextView messageText;
        TextView elapsedTimeText;
        RoundedImageView thumbnail;
    }
}
