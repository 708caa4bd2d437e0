/*
 * Keeps the downloads screen's visibility in step with two LiveData Boolean flags from
 * DownloadsViewModel: whether a download is active and whether any downloads exist. Setting the
 * model or a LiveData change sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits, re-reads only the affected LiveData, re-registers observers on
 * them, and passes each value and its negation to visibleGone for a pair of views. Each read or
 * write of mDirtyFlags is done while synchronized on this.
 */
package com.dorderix.cody.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.BR;
import com.dorderix.cody.R;

public class DownloadsFragmentBindingImpl extends DownloadsFragmentBinding {

    /**
     * No included layouts are declared in this table; the action bar at slot 5 is bound from its
     * view in the constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 4 do not appear because
        // those views are located by tag, which is why the constructor clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.download_action_bar, 5);
        sViewsWithIds.put(R.id.swipe_layout, 6);
        sViewsWithIds.put(R.id.download_icon, 7);
        sViewsWithIds.put(R.id.no_downloads_title, 8);
        sViewsWithIds.put(R.id.no_downloads_desc, 9);
        sViewsWithIds.put(R.id.download_title, 10);
        sViewsWithIds.put(R.id.download_progress_text, 11);
        sViewsWithIds.put(R.id.progress_indicator, 12);
        sViewsWithIds.put(R.id.pause_resume_button, 13);
        sViewsWithIds.put(R.id.header_separator, 14);
        sViewsWithIds.put(R.id.downloads_list, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DownloadsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, one slot per view, indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DownloadsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields, matching the local field ids 0 and 1 used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (bindings[5] != null) ? com.dorderix.cody.databinding.CustomActionBarBinding.bind((android.view.View) bindings[5]) : null
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[13]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            );
        // Clears the tags the library used to find these views, so later code reading their tags
        // sees nothing left over.
        this.activeDownloadHeader.setTag(null);
        this.downloadCompleteText.setTag(null);
        this.downloadsContainer.setTag(null);
        this.emptyContainer.setTag(null);
        // The root ConstraintLayout is kept only here; it is not one of the base class fields.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can return it.
        setRootTag(root);
        // Schedules the first bind so the views get an initial state even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, leaving only flag 3. Both group masks 0xd and 0xe
                // include bit 3, so every view is still refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Any other id leaves the binding unchanged and returns false,
        // telling the caller the variable does not belong to this layout.
        if (1 == variableId) {
            setViewModel((com.dorderix.cody.view.menu.downloads.DownloadsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dorderix.cody.view.menu.downloads.DownloadsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 (0x4) is in both masks 0xd and 0xe, so a new model refreshes both LiveData
            // groups and moves both registrations to it.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 1 changed; the rebind is scheduled
        // separately on the next line.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for hasActiveDownloads
        // and 1 for hasDownloads. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasActiveDownloads((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHasDownloads((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHasActiveDownloads(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasActiveDownloads, int fieldId) {
        // A LiveData change arrives as BR._all. Returning true tells the library to schedule a
        // rebind, and any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasDownloads(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasDownloads, int fieldId) {
        // Same rule, but it sets bit 1 (0x2), which only mask 0xe tests.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so bits set while this bind runs are
        // kept for the next pass and not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or its LiveData is null, so both Boolean values then
        // read as false.
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasActiveDownloads = null;
        boolean viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloads = false;
        boolean viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloadsViewModelHasActiveDownloadsGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHasDownloads = null;
        boolean viewModelHasDownloadsGetValueInvViewModelHasDownloadsViewModelHasDownloadsGetValue = false;
        boolean viewModelHasDownloadsGetValueInvViewModelHasDownloads = false;
        com.dorderix.cody.view.menu.downloads.DownloadsViewModel viewModel = mViewModel;

        // 0xf covers all four flags.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0, 2 and 3: hasActiveDownloads changed, the model was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasActiveDownloads
                        viewModelHasActiveDownloads = viewModel.getHasActiveDownloads();
                    }
                    // Called even with null, so replacing or clearing the model drops the observer
                    // on the old LiveData. Local field 0 routes later changes to
                    // onChangeViewModelHasActiveDownloads.
                    updateLiveDataRegistration(0, viewModelHasActiveDownloads);


                    // safeUnbox turns a null value into false, for example before the LiveData has
                    // been given any value.
                    if (viewModelHasActiveDownloads != null) {
                        // read viewModel.hasActiveDownloads.getValue()
                        viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloadsViewModelHasActiveDownloadsGetValue = ViewDataBinding.safeUnbox(viewModelHasActiveDownloads.getValue());
                    }

                    // read !(viewModel.hasActiveDownloads.getValue())
                    viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloads = !viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloadsViewModelHasActiveDownloadsGetValue;
            }
            // 0xe is bits 1, 2 and 3.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasDownloads
                        viewModelHasDownloads = viewModel.getHasDownloads();
                    }
                    // Same handling as slot 0, but under local field 1 for hasDownloads.
                    updateLiveDataRegistration(1, viewModelHasDownloads);


                    if (viewModelHasDownloads != null) {
                        // read viewModel.hasDownloads.getValue()
                        viewModelHasDownloadsGetValueInvViewModelHasDownloadsViewModelHasDownloadsGetValue = ViewDataBinding.safeUnbox(viewModelHasDownloads.getValue());
                    }

                    // read !(viewModel.hasDownloads.getValue())
                    viewModelHasDownloadsGetValueInvViewModelHasDownloads = !viewModelHasDownloadsGetValueInvViewModelHasDownloadsViewModelHasDownloadsGetValue;
            }
        }
        // Uses the same mask as the read step, so views are touched only when their value was just
        // recomputed. Otherwise the false defaults would overwrite the current state.
        if ((dirtyFlags & 0xdL) != 0) {

            // The header gets the flag and the completion text gets its negation, so the two
            // always receive opposite values. For example, true for hasActiveDownloads gives true
            // and false.
            com.dorderix.cody.view.BindingAdaptersKt.visibleGone(this.activeDownloadHeader, viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloadsViewModelHasActiveDownloadsGetValue);
            com.dorderix.cody.view.BindingAdaptersKt.visibleGone(this.downloadCompleteText, viewModelHasActiveDownloadsGetValueInvViewModelHasActiveDownloads);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Same pairing for the list container and the empty-state container. With no model,
            // downloadsContainer gets false and emptyContainer gets true.
            com.dorderix.cody.view.BindingAdaptersKt.visibleGone(this.downloadsContainer, viewModelHasDownloadsGetValueInvViewModelHasDownloadsViewModelHasDownloadsGetValue);
            com.dorderix.cody.view.BindingAdaptersKt.visibleGone(this.emptyContainer, viewModelHasDownloadsGetValueInvViewModelHasDownloads);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hasActiveDownloads
        flag 1 (0x2L): viewModel.hasDownloads
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
