/*
 * Shows a list of options as a popup, in single-choice or multi-choice mode, and routes each pick
 * either to a listener stored in the companion object or, when none is stored, to the
 * application's ConnectingViewModel as a SortEvent tagged with the fragment's name. Which factory
 * builds the fragment decides the route: the first stores a listener, the second clears it and
 * supplies the name. onAttach must run before onCreateView, because the view code dereferences the
 * stored context. Single-choice picks close the popup at once, while multi-choice picks arrive
 * through the adapter callbacks and the popup closes only from the background or the close button.
 */
package com.dorderix.cody.view.fragments.training

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.training.CustomMultiChoicesPopupListAdapter
import com.dorderix.cody.view.adapters.training.CustomPopupListAdapter
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment

import java.util.ArrayList

class PopupListFragment : AbstractFragment(),
    CustomMultiChoicesPopupListAdapter.handleSelection {

    /**
     * popupClosed is called only in multi-choice mode, when the popup is dismissed through the
     * background or the close button.
     */
    interface HandlePopUpSelection {
        fun selectItem(position: Int, selectedObject: Any?)
        fun unselectItem(position: Int, selectedObject: Any?)
        fun popupClosed()
    }

    /**
     * Filled from the "dropdown_objects" argument in onCreate and read by both adapters in
     * onCreateView.
     */
    private lateinit var listItems: ArrayList<Any>
    private var customMultiChoicesPopupListAdapter: CustomMultiChoicesPopupListAdapter? = null
    private var customPopupListAdapter: CustomPopupListAdapter? = null
    private var title: String = ""
    /**
     * Tags every SortEvent; it stays empty when the listener factory created the fragment.
     */
    private var name: String = ""
    /**
     * Row shown as selected by the single-choice adapter; getInt returns 0 when the argument is
     * absent.
     */
    private var selectedposition = 0
    private var enableMultipleChoices: Boolean = false
    private var mContext: Context? = null
    private var viewModel: ConnectingViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Unchecked cast, because either factory stores the list with putSerializable.
            listItems = getSerializable("dropdown_objects") as ArrayList<Any>
            selectedposition = getInt("selected_position")
            title = getString("title", "")
            enableMultipleChoices = getBoolean("multiple_choices")
            name = getString("name", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_popup_list, container, false)

        // The cast requires the application object to be an AloMovesApplication.
        viewModel = (mContext!!.applicationContext as AloMovesApplication).connectingViewModel


        view.findViewById<RelativeLayout>(R.id.backgroundLayout)?.setOnClickListener {
            // Only multi-choice mode needs the close notice, since single-choice mode reports its
            // pick through selectItem before it closes.
            if (enableMultipleChoices)  listener?.popupClosed()
            (mContext as ParentActivity?)?.onBackPressed()
        }

        view.findViewById<ImageButton>(R.id.closeImageButton)?.setOnClickListener {
            if (enableMultipleChoices)  listener?.popupClosed()
            (mContext as ParentActivity?)?.onBackPressed()
        }

        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)!!
        titleTextView.typeface = Constants.sArquitectaBold
        titleTextView.text = title

        val optionsListView = view.findViewById<ListView>(R.id.optionsListView)!!
        customPopupListAdapter = CustomPopupListAdapter(mContext, listItems, selectedposition)
        // Both adapters are built on each call, but only the one matching the mode is attached.
        customMultiChoicesPopupListAdapter = CustomMultiChoicesPopupListAdapter(mContext, listItems, this)

        if (enableMultipleChoices){
            optionsListView.adapter = customMultiChoicesPopupListAdapter
        } else {
            optionsListView.adapter = customPopupListAdapter
            optionsListView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    customPopupListAdapter?.setSelection(position)
                    // The adapter is redrawn so that the new selection shows before the popup
                    // closes.
                    customPopupListAdapter?.notifyDataSetChanged()

                    // A stored listener takes precedence over the view model; on the view model
                    // path a null item sends no event.
                    if (listener != null){
                        listener?.selectItem(position, listItems[position])
                    } else if (listItems[position] != null) {
                        viewModel?.sortingRefresh?.onNext(
                            ConnectingViewModel.SortEvent(name, "select", position, listItems[position])
                        )
                    }

                    (mContext as ParentActivity?)?.onBackPressed()
                }
        }

        titleTextView.letterSpacing = 0.1f
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Called by the multi-choice adapter; unlike a single-choice pick, it leaves the popup open.
     */
    override fun selectItem(position: Int, item: Any) {
        if (listener != null){
            listener?.selectItem(position, item)
        } else {
            viewModel?.sortingRefresh?.onNext(
                ConnectingViewModel.SortEvent(name, "select", position, item)
            )
        }
    }

    /**
     * Mirrors selectItem, but uses the "unselect" action on the view model path.
     */
    override fun unselectItem(position: Int, item: Any) {
        if (listener != null){
            listener?.unselectItem(position, item)
        } else {
            viewModel?.sortingRefresh?.onNext(
                ConnectingViewModel.SortEvent(name, "unselect", position, item)
            )
        }
    }

    companion object {

        // Without a listener, selections are reported through the shared ConnectingViewModel instead.
        private var listener: HandlePopUpSelection? = null

        @JvmStatic
        fun newInstance(
            data: ArrayList<*>,
            selectedPosition: Int,
            listener: HandlePopUpSelection,
            title: String,
            isMultiple: Boolean
        ): PopupListFragment {
            val fragment = PopupListFragment()
            val args = Bundle()
            args.putSerializable("dropdown_objects", data)
            args.putInt("selected_position", selectedPosition)
            args.putString("title", title)
            args.putBoolean("multiple_choices", isMultiple)
            fragment.arguments = args
            // The listener is shared by every instance, so each call replaces the one set for any
            // earlier popup.
            Companion.listener = listener
            return fragment
        }

        fun newInstance(
                data: ArrayList<String>,
                selectedPosition: Int,
                name: String,
                title: String,
                isMultiple: Boolean
        ): PopupListFragment {
            val fragment = PopupListFragment()
            val args = Bundle()
            args.putSerializable("dropdown_objects", data)
            args.putInt("selected_position", selectedPosition)
            args.putString("title", title)
            args.putString("name", name)
            args.putBoolean("multiple_choices", isMultiple)
            fragment.arguments = args
            // Clears any listener left by an earlier call, so this popup reports through the view
            // model.
            Companion.listener = null
            return fragment
        }
    }
}
