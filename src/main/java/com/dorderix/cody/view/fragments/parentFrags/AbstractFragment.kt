/*
 * Base fragment that adds its ViewFragment node to the nearest AbstractFragment parent's node when
 * attached, or to the hosting ParentActivity, and removes it when detached, so the activity can
 * refresh its crash-analytics record of open screens. It also reports a screen view on every
 * resume and sets updatingViews to true between onDestroyView and the next onStart. Helpers cover
 * the action bar, keyboard, toasts and width-limited layouts. AsyncTasks passed to
 * addAsyncTaskToPool stay in a list created on first use until removeTask removes one or
 * stopAllAsyncTask cancels all of them.
 */
package com.dorderix.cody.view.fragments.parentFrags

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.crashes.ViewFragment
import com.dorderix.cody.model.dataStructure.crashes.ViewInfo
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.interfaces.OnBackPressListener

import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.min

abstract class AbstractFragment: Fragment(), OnBackPressListener{
    protected lateinit var screenName: String
    @JvmField protected var screenWidthDP: Int = 0
    @JvmField protected var screenWidth: Double = 0.0
    protected var updatingViews: Boolean = false
    @JvmField protected var progressDialog: ProgressDialog? = null
    @JvmField protected var whiteBackground: View? = null

    /**
     * Read from the runtime subclass, so each concrete fragment reports its own name to ViewInfo
     * and Analytics.
     */
    protected val className: String = this::class.java.simpleName ?: ""
    /**
     * The list of this node holds the nodes of attached child AbstractFragments, which forms a
     * tree of the open screens.
     */
    var viewFragment: ViewFragment = ViewFragment(ViewInfo(className))
    private var threadPool: ArrayList<AsyncTask<*, *, *>>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A nested fragment registers with its parent fragment's node, so only fragments without
        // an AbstractFragment parent go straight to the activity.
        if(parentFragment != null && parentFragment is AbstractFragment)
            (parentFragment as AbstractFragment?)?.addToFragmentStack(viewFragment)
        else if(context is ParentActivity)
            context.addToFragmentStack(viewFragment)
    }

    override fun onDetach() {
        val context = context

        // Runs before super.onDetach, while the host context is still available, and removes the
        // node from the same place onAttach added it.
        if(parentFragment != null && parentFragment is AbstractFragment) {
            (parentFragment as AbstractFragment).removeFromFragmentStack(viewFragment)
        }
        else if(context is ParentActivity)
            context.removeFromFragmentStack(viewFragment)

        super.onDetach()
    }

    /**
     * Returns false by default; subclasses override this to report that they handled the back
     * press.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Analytics.screenView(className)
    }

    fun onCommitAction() {}

    open fun loadData() {}

    open fun clearData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        updatingViews = true
    }

    override fun onStart() {
        super.onStart()
        updatingViews = false
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog = null
    }

    fun loadActionBar(rootView: View, title: String?, overrideBackIconId: Int? = null){
        val actionBarTitleTextView = rootView.findViewById<TextView>(R.id.actionBarTitleTextView)
        if(actionBarTitleTextView != null)
            actionBarTitleTextView.text = title
        // With an override icon, the up button gets that drawable and the top bar is painted
        // white.
        if(overrideBackIconId != null)
            loadCrossActionBar(rootView, overrideBackIconId)
        val upImageButton = rootView.findViewById<ImageButton?>(R.id.actionBarUpImageView)
        upImageButton?.setOnClickListener {
            goBack()
        }
    }

    private fun loadCrossActionBar(rootView: View, overrideBackIconId: Int){
        val imageDrawable = ContextCompat.getDrawable(rootView.context, overrideBackIconId)
        val color = ContextCompat.getColor(rootView.context, R.color.white)
        rootView.findViewById<ImageButton>(R.id.actionBarUpImageView)?.apply {
            this.setImageDrawable(imageDrawable)
            this.setOnClickListener {
                goBack()
            }
        }
        rootView.findViewById<RelativeLayout?>(R.id.topBar)?.apply {
            this.setBackgroundColor(color)
        }
    }

    open fun scrollToTopOfView() {

    }

    open fun goBack() {
        activity?.onBackPressed()
    }

    /**
     * On screens at least 720dp wide, the content width is limited to 90% of the screen height, at most 720dp.
     */
    protected open fun updateViewsWithScreenWidth(conf: Configuration) {
        screenWidthDP = conf.screenWidthDp
        val density = this.resources.displayMetrics
        screenWidth = density.widthPixels.toDouble()
        // Example: a screen 1280dp wide and 1000dp tall gives 900dp, which is capped to 720dp,
        // then converted to pixels at the device density. A 600dp-tall screen gets 540dp.
        if (screenWidthDP >= 720) {
            screenWidthDP = min(ceil(conf.screenHeightDp * 0.9).toInt(), 720)
            screenWidth = ceil(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDP.toFloat(), this.resources.displayMetrics)
            ).toDouble()
        }
        // The view's params are cast to RelativeLayout.LayoutParams, so whiteBackground must sit
        // in a RelativeLayout; its width is set in pixels, rounded up.
        if(whiteBackground != null){
            val layoutParams = whiteBackground!!.layoutParams
            if(layoutParams != null){
                val relParams = layoutParams as RelativeLayout.LayoutParams
                relParams.width = ceil(screenWidth).toInt()
                whiteBackground!!.layoutParams = relParams
            }
        }

    }

    protected fun closeKeyboardIfOpened(){
        val context = this.context
        context?.let{
            // Runs 100 ms later on a Handler bound to the calling thread's looper. The context is
            // cast to ParentActivity, so the host must be one.
            Handler().postDelayed({
                val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentView = (context as ParentActivity).currentFocus ?: null
                currentView?.let{
                    inputManager.hideSoftInputFromWindow(currentView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }, 100L)
        }
    }

    protected fun openKeyboard(editText: EditText){
        editText.requestFocus()

        // Focus is requested at once; the keyboard is shown 100 ms later, and only if the fragment
        // still has an activity.
        Handler().postDelayed({
                if(activity != null){
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
        }, 100L)


    }

    /**
     * Passing true lets running tasks be interrupted; clearing the list makes later removeTask
     * calls do nothing.
     */
    fun stopAllAsyncTask(){
        threadPool?.let{
            it.forEach {
                asyncTask ->
                asyncTask.cancel(true)
            }
            it.clear()
        }
    }

    fun removeTask(task: AsyncTask<*, *, *>){
        threadPool?.remove(task)
    }

    /**
     * ArrayList accepts duplicates, so a task added twice is stored twice, and one removeTask call
     * removes only one copy.
     */
    fun addAsyncTaskToPool(task: AsyncTask<*, *, *>){
        if(threadPool == null)
            threadPool = ArrayList()

        threadPool?.add(task)
    }

    protected fun showToast(message: String?) {
        context?.let {
            // Null or blank messages are skipped, and nothing is shown once the fragment has no
            // context.
            if (!message.isNullOrBlank())
                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    fun onBackPress() {
        activity?.onBackPressed()
    }

    /**
     * Called on the parent by a child's onAttach. A node already present is ignored, so the
     * activity is told to update only when the list changes.
     */
    private fun addToFragmentStack(viewFragment: ViewFragment){
        if(this.viewFragment.list == null)
            this.viewFragment.list = ArrayList()
        if (this.viewFragment.list?.contains(viewFragment) == false) {
            this.viewFragment.list?.add(viewFragment)
            val context = context ?: null
            context?.let {
                (it as ParentActivity).updateCrashAnalytics()
            }
        }
    }

    private fun removeFromFragmentStack(viewFragment: ViewFragment){
        if(this.viewFragment.list == null)
            this.viewFragment.list = ArrayList()
        // remove returns true only if the node was present, so the activity is updated only on an
        // actual removal.
        val removedFrag = this.viewFragment.list?.remove(viewFragment) ?: false
        val context = context ?: null
        if(removedFrag)
            (context as ParentActivity).updateCrashAnalytics()

    }
}
