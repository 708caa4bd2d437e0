/*
 * Shows users as search result cells, each with the full name and an avatar loaded through Glide,
 * or a placeholder when the user has no image URL. Each cell's views are cached in a ViewHolder in
 * its tag. The context must be a ParentActivity because getView casts it.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.view.activities.ParentActivity;

import java.util.List;

public class SearchUsersAdapter extends ArrayAdapter<User> {
    private Context mContext;
    private List<User> data;

    public SearchUsersAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        mContext = context;
        data = objects;
    }

    /**
     * Stored in each cell's tag so recycled cells skip the view lookups.
     */
    public class ViewHolder {
        public TextView nameTextView;
        public ImageView userImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Fonts and letter spacing are set only when a cell is inflated; recycled cells keep them.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.cell_search_user, parent, false);
            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(R.id.nameTextView);
            holder.nameTextView.setTypeface(Constants.sArquitectaBold);
            holder.nameTextView.setLetterSpacing(0.18f);
            holder.userImageView = convertView.findViewById(R.id.userImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The given and last names are joined with one space.
        User user = data.get(position);
        holder.nameTextView.setText(user.getName() + " " + user.getLastName());
        // Glide is not started once the activity is destroyed or finishing.
        if (user.getImageURL() != null && user.getImageURL().length() > 0){
            if(!((ParentActivity) mContext).isDestroyed() && !((ParentActivity) mContext).isFinishing()) {
                Glide.with(mContext).load(user.getImageURL()).into(holder.userImageView);
            }
        }else {
            // Clearing the image view cancels an earlier load on this recycled cell, so the
            // placeholder set below is not replaced by another user's avatar.
            if(!((ParentActivity) mContext).isDestroyed() && !((ParentActivity) mContext).isFinishing()) {
                Glide.with(mContext).clear(holder.userImageView);
            }
            holder.userImageView.setImageResource(R.drawable.mention_profile_placeholder);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Every row reports itself enabled, so any result can be selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
