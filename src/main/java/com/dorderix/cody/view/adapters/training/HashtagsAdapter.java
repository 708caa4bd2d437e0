/*
 * Shows hashtags as list rows, each with the tag name after a "#". It reuses a user-search row
 * layout with its image hidden and its text indented by 15dp. Rows are recycled: the text view is
 * stored as the row's tag and read back when a row is reused.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.feed.Hashtag;

import java.util.List;

public class HashtagsAdapter extends ArrayAdapter<Hashtag> {
    private List<Hashtag> data;
    /**
     * Holds the text view of the row most recently bound; every getView call sets it again.
     */
    private TextView textHolder;
    int leftPadding;


    public HashtagsAdapter(Context context, int textViewResourceId, List<Hashtag> items) {
        super(context, textViewResourceId, items);
        data = items;

        // Turns 15dp into pixels for the left text padding, e.g. 45px at density 3.
        leftPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search_user
                    , parent, false);
            ImageView imageView = (ImageView) root.findViewById(R.id.userImageView);
            imageView.setVisibility(View.GONE);
            textHolder = (TextView) root.findViewById(R.id.nameTextView);
            textHolder.setTypeface(Constants.sArquitecta);
            textHolder.setPadding(leftPadding,0,0,0);
            convertView = root;
            convertView.setTag(textHolder);
        } else {
            textHolder = (TextView) convertView.getTag();
        }

        // A null name shows as "#null".
        textHolder.setText("#"+data.get(position).name);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows stay enabled so the list can deliver row clicks.
        return true;
    }

    @Override
    public int getCount() {
        // Count comes straight from the list passed in, which must not be null.
        return data.size();
    }

}
