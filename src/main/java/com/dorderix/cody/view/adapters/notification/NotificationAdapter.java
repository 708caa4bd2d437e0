/*
 * Turns a list of NotificationItem into rows of R.layout.cell_notification, reusing row views
 * through a ViewHolder kept in each view's tag. getView clears the two texts, then calls bindData
 * for in-range positions. bindData fills the mention-formatted text, the avatar loaded with Glide,
 * the date and the read or unread background, and applies any width given through setViewWidth.
 * The context must be a ParentActivity that also implements FragmentHelper, because the avatar
 * click opens ProfileFragment through it.
 */
package com.dorderix.cody.view.adapters.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.NotificationItem;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.me.ProfileFragment;

import java.util.List;

import timber.log.Timber;

public class NotificationAdapter extends ArrayAdapter<NotificationItem> {
    /**
     * Holds the list passed to the constructor; getCount and getView both index it directly.
     */
    private List<NotificationItem> notifications;
    private ParentActivity mParentActivity;
    /**
     * A value of -1 means no width override; any other value is forced onto notificationView at
     * bind time.
     */
    private int viewWidth;

    public NotificationAdapter(Context context, int resource, int textViewResourceId,
                               List<NotificationItem> objects) {
        super(context, resource, textViewResourceId, objects);
        this.notifications = objects;
        viewWidth = -1;
        // The cast throws ClassCastException at construction unless the context is a
        // ParentActivity.
        this.mParentActivity = (ParentActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NotificationAdapter.ViewHolder viewHolder;
        // Only a freshly inflated row needs its view lookups and date typeface; a recycled row
        // gets them from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_notification, parent, false);
            viewHolder = new NotificationAdapter.ViewHolder();
            viewHolder.cellRoot = convertView.findViewById(R.id.cell_root);
            viewHolder.notificationView = convertView.findViewById(R.id.notificationView);
            viewHolder.notificationProfileImageView = (ImageView) convertView.findViewById(R.id.notificationProfileImageView);
            viewHolder.notificationTextView = (TextView) convertView.findViewById(R.id.notificationTextView);
            viewHolder.notificationDateTextView = (TextView) convertView.findViewById(R.id.notificationDateTextView);
            viewHolder.notificationDateTextView.setTypeface(Constants.sArquitecta);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationAdapter.ViewHolder) convertView.getTag();
        }

        // Clearing both texts stops a recycled row from showing the previous item's text, and
        // leaves the row blank when the position is out of range.
        viewHolder.notificationTextView.setText("");
        viewHolder.notificationDateTextView.setText("");


        // Bind data
        if (position >= 0 && position < notifications.size()) {

            NotificationItem json = notifications.get(position);
            bindData(viewHolder, json);

        }

        viewHolder.notificationTextView.setLetterSpacing(0.1f);
        viewHolder.notificationDateTextView.setLetterSpacing(0.05f);

        return convertView;
    }

    private void bindData(ViewHolder viewHolder, final NotificationItem notification) {

        // The cast requires notificationView's layout params to be RelativeLayout.LayoutParams.
        if (viewWidth != -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.notificationView.getLayoutParams();
            params.width = viewWidth;
            viewHolder.notificationView.setLayoutParams(params);
        }
        if (viewHolder.notificationTextView.getText() != null) {
            // When there is no mention text, the field keeps the empty string set in getView.
            if (notification.displayContentMentionsText != null) {
                notification.displayContentMentionsText.formatNotificationText(viewHolder.notificationTextView, R.color.black, Constants.sArquitectaBold, mParentActivity);
            }
        }

        if (notification.user != null && notification.user.getImageURL() != null && notification.user.getImageURL().length() > 0) {

            // The load runs on a later main-thread turn, so the activity state is checked inside
            // the callback, because Glide rejects a destroyed activity.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!mParentActivity.isDestroyed() && !mParentActivity.isFinishing()) {
                    Glide.with(mParentActivity).load(notification.user.getImageURL()).placeholder(R.drawable.profile).error(R.drawable.profile).into(viewHolder.notificationProfileImageView);
                }
            });
        } else {
            // Without a URL any earlier load on this row is cleared and the default image is set
            // explicitly, so a recycled row doesn't keep or later receive another user's avatar.
            if (!mParentActivity.isDestroyed()) {
                Glide.with(mParentActivity).clear(viewHolder.notificationProfileImageView);
            }
            viewHolder.notificationProfileImageView.setImageResource(R.drawable.profile);
        }

        // The listener is rebuilt on every bind so that it captures this row's notification.
        // notification.user is passed on as is, even when null.
        View.OnClickListener showProfile = view -> ((FragmentHelper) mParentActivity).openViewWithAnimation(ProfileFragment.newInstance(notification.user), true);
        viewHolder.notificationProfileImageView.setOnClickListener(showProfile);
        // The pattern renders, for example, 3:07 PM on 5 March as "Mar 5 at 3:07 PM".
        viewHolder.notificationDateTextView.setText(Utility.getStringFromDate(notification.getCreatedAt(), "MMM d 'at' h:mm a"));

        // Both branches set a background, so a recycled row never keeps the other read state.
        if(notification.read){
            viewHolder.notificationView.setBackgroundColor(ContextCompat.getColor(mParentActivity, R.color.header_bg_color));
            Timber.d("Noti is read");
        }else{
            Timber.d("Noti is not read");
            viewHolder.notificationView.setBackground(ContextCompat.getDrawable(mParentActivity, R.drawable.unread_notification_bg));
        }

    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }


    /**
     * Caches one row's view lookups and is stored as that row's tag.
     */
    static class ViewHolder {
        public ImageView notificationProfileImageView;
        public TextView notificationTextView;
        public TextView notificationDateTextView;
        public View notificationView;
        public View cellRoot;
    }

    /**
     * Rows that are already bound keep their old width until getView runs for them again.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;

    }
}
