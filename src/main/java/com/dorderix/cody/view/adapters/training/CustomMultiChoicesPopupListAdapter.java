/*
 * Backs a popup list where several rows can be ticked. Each row shows the title of a PlanCategory,
 * DifficultyLevel or IntensityLevel, or a Coach's first and last name. Selection lives in a map
 * keyed by position. Tapping a row toggles its entry and the tick, then reports the change to the
 * fragment through handleSelection.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.Coach;
import com.dorderix.cody.model.dataStructure.training.DifficultyLevel;
import com.dorderix.cody.model.dataStructure.training.IntensityLevel;
import com.dorderix.cody.model.dataStructure.training.PlanCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomMultiChoicesPopupListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<?> data = new ArrayList<>();
    /**
     * Selection is tracked by position, not by item identity. It survives rows being rebuilt on
     * scroll because the adapter itself keeps it.
     */
    private HashMap<Integer,Object> selectedObjects = new HashMap<Integer,Object>();
    /**
     * Static, so every new instance of this adapter replaces the shared inflater.
     */
    private static LayoutInflater sInflater;
    private handleSelection callerFragment;


    /**
     * The Interface for the callback when an item has been selected or unselected.
     */
    public interface handleSelection {

        public void selectItem(int index, Object object);
        public void unselectItem(int index, Object object);

    }


    public CustomMultiChoicesPopupListAdapter(Context context, ArrayList<?> items, Fragment fragment) {

        data = items;
        mContext = context;
        sInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The fragment must implement handleSelection, or this cast throws ClassCastException.
        callerFragment = (handleSelection) fragment;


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
        public RelativeLayout itemLayout;
        public TextView itemNameTextView;
        public ImageView selectedIndicatorImageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so there is no recycled state to
        // reset. The holder is not attached to the row.
        final Holder holder = new Holder();
        View rowView = sInflater.inflate(R.layout.popup_list_item, null);

        holder.itemLayout = (RelativeLayout) rowView.findViewById(R.id.itemLayout);
        holder.itemNameTextView = (TextView)rowView.findViewById(R.id.itemNameText);
        holder.itemNameTextView.setTypeface(Constants.sArquitectaMedium);
        holder.selectedIndicatorImageView = (ImageView) rowView.findViewById(R.id.selectedIndicator) ;

        // An item of any other type leaves the name text as the layout sets it.
        if(data.get(position) instanceof PlanCategory){

            holder.itemNameTextView.setText(((PlanCategory)data.get(position)).title);
        }
        else if(data.get(position) instanceof  Coach){

            String firstNmae = ((Coach)data.get(position)).user.getName();
            String lastName = ((Coach)data.get(position)).user.getLastName();
            holder.itemNameTextView.setText(firstNmae + " " + lastName);
        }
        else if(data.get(position) instanceof DifficultyLevel){

            holder.itemNameTextView.setText(((DifficultyLevel)data.get(position)).title);
        }
        else if(data.get(position) instanceof IntensityLevel){

            holder.itemNameTextView.setText(((IntensityLevel)data.get(position)).title);
        }

        // Rebuilt rows take their tick from the map, so the selection shows again after scrolling.
        if(selectedObjects.containsKey(position)){

            holder.selectedIndicatorImageView.setVisibility(View.VISIBLE);
        }
        else{

            holder.selectedIndicatorImageView.setVisibility(View.INVISIBLE);
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap on, say, position 2 stores the item and calls selectItem(2, item),
                // and a second tap removes it and calls unselectItem. The tick is updated in place
                // without notifyDataSetChanged.
                if(!selectedObjects.containsKey(position)){
                    holder.selectedIndicatorImageView.setVisibility(View.VISIBLE);
                    selectedObjects.put(position, data.get(position));
                    // Notify the calling fragment
                    callerFragment.selectItem(position, data.get(position));
                }
                else{

                    holder.selectedIndicatorImageView.setVisibility(View.INVISIBLE);
                    selectedObjects.remove(position);
                    // Notify the calling fragment
                    callerFragment.unselectItem(position,  data.get(position));
                }

            }
        });

        holder.itemNameTextView.setLetterSpacing(0.1f);

        return rowView;

    }


}
