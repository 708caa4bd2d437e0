/*
 * Binds UserRelation items to rows showing an avatar and a full name, with the row container width
 * taken from setViewWidth. Avatar loads are posted to the main looper. A posted load runs only if
 * the activity is still alive and the holder is still bound to the same relation, so a recycled
 * row never receives an image meant for another user. The holder records its current relation for
 * that check.
 */
package com.dorderix.cody.view.adapters.feed;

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

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.dataStructure.feed.UserRelation;
import com.dorderix.cody.view.activities.ParentActivity;

import java.util.List;

public class UsersAdapter extends ArrayAdapter<UserRelation> {

    /**
     * Must be a ParentActivity, because the posted avatar load casts it to check the activity's
     * lifecycle.
     */
    private Context mContext;
    private List<UserRelation> users;
    private int viewWidth;

    public UsersAdapter(Context context, int resource, int textViewResourceId, List<UserRelation> objects) {
        super(context, resource, textViewResourceId, objects);
        mContext = context;
        users = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.cell_user, parent, false);

            holder = new ViewHolder();
            holder.userImageView = convertView.findViewById(R.id.userImageView);
            holder.userTextView = convertView.findViewById(R.id.userTextView);
            holder.userContainer = convertView.findViewById(R.id.userContainer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (position < 0) return convertView;
        bindData(holder, users.get(position));

        return convertView;
    }

    /**
     * Applies the width, records which relation the holder now shows, then sets the avatar and
     * name.
     */
    private void bindData(ViewHolder viewHolder, final UserRelation userRelation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.userContainer.getLayoutParams();
        layoutParams.width = viewWidth;
        viewHolder.userContainer.setLayoutParams(layoutParams);
        // This is set before the null check, so rebinding a row to a null item still invalidates
        // loads pending for its previous relation.
        viewHolder.boundRelation = userRelation;
        if (userRelation == null || userRelation.user == null) return;

        if (userRelation.user.getImageURL() != null && userRelation.user.getImageURL().length() > 0) {
            // The post defers the Glide call to a later turn of the main thread, and by then the
            // row may have been rebound or the activity closed, hence the checks inside.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Glide rejects loads started with a destroyed activity, so the load is
                    // skipped once the activity is finishing or gone.
                    if (((ParentActivity) mContext).isDestroyed() || ((ParentActivity) mContext).isFinishing())
                        return;
                    // Reference comparison: any newer bind of this holder, even to an equal
                    // relation object, cancels this load.
                    if (viewHolder.boundRelation != userRelation)
                        return;

                    Glide
                            .with(mContext)
                            .load(userRelation.user.getImageURL())
                            .placeholder(R.drawable.profile)
                            .error(R.drawable.profile)
                            .into(viewHolder.userImageView);
                }
            });
        } else {
            // Loading the placeholder through Glide also replaces any earlier Glide request on
            // this view.
            viewHolder.userImageView.setImageResource(R.drawable.profile);
            Glide
                    .with(mContext)
                    .load(R.drawable.profile)
                    .into(viewHolder.userImageView);
        }

        // First and last name joined by a space; for example "A" and "B" give "A B", and a null
        // last name is printed as "null".
        viewHolder.userTextView.setText(userRelation.user.getName() + " " + userRelation.user.getLastName());

    }

    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * boundRelation is the relation most recently bound to this row, checked by the deferred
     * avatar load.
     */
    static class ViewHolder {
        public ImageView userImageView;
        public TextView userTextView;
        public View userContainer;
        public UserRelation boundRelation;
    }

    /**
     * Used on the next bind of each row; rows already drawn keep their width.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
