/*
 * Binds a nullable list of coaches to BaseAdapter cells that show each coach's photo and full name
 * and open that coach's page when tapped. A cell is inflated once and then recycled through a
 * holder kept in its view tag. The image is sized only at inflation, so setColumnWidth must be
 * called before cells are created. Either tap target puts a CoachFragment built from the coach
 * slug into the static ContentActivity.sCurrentFragment and then starts ContentActivity with an
 * intent that has no extras.
 */
package com.dorderix.cody.view.adapters.training

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.Coach
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.coach.CoachFragment
import com.makeramen.roundedimageview.RoundedImageView

class SeeAllCoachesAdapter(context: Context,
                           coaches: List<Coach>?): BaseAdapter(){

    /**
     * Column width in pixels, set by setColumnWidth. It stays 0 until then, which makes newly
     * inflated images 0 by 0.
     */
    private var planWidth = 0.0
    private val mContext: Context
    /**
     * Kept nullable: getCount treats a null list as empty and getItem returns null for it.
     */
    private var coaches: List<Coach>? = ArrayList()

    init {
        this.coaches = coaches
        this.mContext = context
    }

    override fun getCount(): Int {
        return if(coaches != null) coaches!!.size else 0
    }

    override fun getItem(i: Int): Coach? {
        // getOrNull returns null for an out-of-range index instead of throwing.
        return if(coaches != null) coaches!!.getOrNull(i) else null
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * this class is holder for a single coach cell in the coaches list
     */
    inner class CoachViewHolder {
        var wholeLayout: RelativeLayout? = null
        var coachImageView: RoundedImageView? = null
        var coachNameTextView: TextView? = null
        var tappableLayout: RelativeLayout? = null
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View? {


        val holder: CoachViewHolder
        val view: View
        // Only a fresh inflation looks up child views and sizes the image; a recycled view reuses
        // the holder stored in its tag.
        if (convertView == null) {

            val inflater = LayoutInflater.from(viewGroup.context)
            view = inflater.inflate(R.layout.cell_category_coach, viewGroup, false)

            holder = CoachViewHolder()
            holder.wholeLayout = view.findViewById(R.id.wholeCoachcell)
            holder.coachImageView = view.findViewById(R.id.coachImageView)

            //set image height and width which is related to that you have passed to image width
            val layoutParams = holder.coachImageView
                    ?.let { it.layoutParams as RelativeLayout.LayoutParams }
            if (layoutParams != null) {
                // The image is a square half the column width, e.g. a 300 column gives 150 by 150,
                // centered horizontally.
                layoutParams.width = (planWidth / 2).toInt()
                layoutParams.height = (planWidth / 2).toInt()
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                holder.coachImageView?.layoutParams = layoutParams
            }

            //set corner radius
            holder.coachImageView?.cornerRadius = (planWidth / 2 / 2).toFloat()

            holder.tappableLayout = view.findViewById(R.id.tappable_layout)
            holder.coachNameTextView = view.findViewById(R.id.coachNameTextView)

            view.tag = holder

        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = convertView.tag as CoachViewHolder
            view = convertView
        }

        //set click listeners
        holder.coachImageView?.setOnClickListener {
            // Listeners are set again on every bind, so a recycled cell opens the coach now at
            // position i. Nothing happens when the coach or its slug is null.
            coaches?.get(i)?.let{ coach ->
                coach.slug?.let{ slug ->
                    val fragment = CoachFragment.newInstance(slug)
                    // The fragment reaches ContentActivity only through this static field, since
                    // the intent carries no extras.
                    ContentActivity.sCurrentFragment = fragment
                    val intent = Intent(mContext, ContentActivity::class.java)
                    mContext.startActivity(intent)
                }

            }
        }

        // The name area repeats the image's navigation, so both targets open the same coach.
        holder.tappableLayout?.setOnClickListener {
            coaches?.get(i)?.let{ coach ->
                coach.slug?.let{ slug ->
                    val fragment = CoachFragment.newInstance(slug)
                    ContentActivity.sCurrentFragment = fragment
                    val intent = Intent(mContext, ContentActivity::class.java)
                    mContext.startActivity(intent)
                }

            }
        }

        // With no photo URL, any Glide request on the recycled image is cleared so an earlier
        // coach's photo cannot land in it, and the default image is shown instead.
        if (!coaches?.get(i)?.user?.coachProfilePhoto?.url.isNullOrEmpty()) {
            // The cast requires the context to be a ParentActivity. Loading is skipped while that
            // activity is destroyed or finishing.
            if (!(mContext as ParentActivity).isDestroyed() &&
                    !mContext.isFinishing()){

                holder.coachImageView?.let {
                    Glide.with(mContext)
                            .load(coaches?.get(i)?.user?.coachProfilePhoto?.url)
                            .placeholder(R.drawable.profile) //load default image when image loading is in progress
                            .error(R.drawable.profile) //load default image if image not found
                            .into(it)
                }
            }
        }
        else{
            if (!(mContext as ParentActivity).isDestroyed()) holder.coachImageView?.let { Glide.with(mContext).clear(it) }
            holder.coachImageView?.setImageResource(R.drawable.profile) //set the default profile
        }

        // With no user the name is blanked, so a recycled cell does not keep the previous coach's
        // name.
        val user = coaches?.get(i)?.user

        holder.coachNameTextView?.let{
            if(user != null){
                it.text = it.context.getString(R.string.user_name,
                        user.name,
                        user.lastName
                )
            } else {
                it.text = ""
            }
        }

        return view
    }


    /**
     * Only cells inflated after this call pick up the new width.
     */
    fun setColumnWidth(columnWidth: Double) {
        this.planWidth = columnWidth
    }
}
