/*
 * Backs a single-choice popup list. Each row shows the title of a PlanCategory or
 * PlanCategoryGroup, a plain String, or a Coach's first and last name. Only the row whose position
 * equals selectedPosition shows the tick. setSelection moves the tick, and rows reflect it the
 * next time they are built.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.Coach;
import com.dorderix.cody.model.dataStructure.training.PlanCategory;
import com.dorderix.cody.model.dataStructure.training.PlanCategoryGroup;

import java.util.ArrayList;

public class CustomPopupListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<?> data = new ArrayList<>();
    private static LayoutInflater sInflater;
    /**
     * An index outside the list range, such as -1, ticks no row.
     */
    private int selectedPosition = 0;

    public CustomPopupListAdapter(Context context, ArrayList<?> items, int selectedIndex) {
        data = items;
        mContext = context;
        sInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = selectedIndex;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView itemNameTextView;
        ImageView selectedIndicatorImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        // A new row is inflated on every call and convertView is ignored, so no state is carried
        // over between rows.
        View rowView = sInflater.inflate(R.layout.popup_list_item, null);

        holder.itemNameTextView = (TextView)rowView.findViewById(R.id.itemNameText);
        holder.itemNameTextView.setTypeface(Constants.sArquitectaMedium);
        holder.selectedIndicatorImageView = (ImageView) rowView.findViewById(R.id.selectedIndicator) ;

        // An item of any other type leaves the name text as the layout sets it.
        if(data.get(position) instanceof PlanCategory){

            holder.itemNameTextView.setText(((PlanCategory)data.get(position)).title);
        }
        else if(data.get(position) instanceof PlanCategoryGroup){

            holder.itemNameTextView.setText(((PlanCategoryGroup)data.get(position)).title);
        }
        else if(data.get(position) instanceof String){

            String title = (String)data.get(position);
            holder.itemNameTextView.setText(title);
        }
        else if(data.get(position) instanceof  Coach){

            String firstNmae = ((Coach)data.get(position)).user.getName();
            String lastName = ((Coach)data.get(position)).user.getLastName();
            holder.itemNameTextView.setText(firstNmae + " " + lastName);
        }

        // Both branches set the visibility, so exactly one in-range row shows the tick.
        if(position == selectedPosition){

            holder.selectedIndicatorImageView.setVisibility(View.VISIBLE);
        }
        else{

            holder.selectedIndicatorImageView.setVisibility(View.INVISIBLE);
        }

        holder.itemNameTextView.setLetterSpacing(0.1f);

        return rowView;

    }

    /**
     * Only the field changes. Rows on screen keep their old tick until the caller makes the list
     * rebuild them.
     */
    public void setSelection(int index){

        selectedPosition = index;
    }

}
