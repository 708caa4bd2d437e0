/*
 * Binds the default coach layout, whose root is a CoordinatorLayout. It maps the layout's views
 * into the base-class fields and observes the view model's coach LiveData. It copies the coach's
 * bio, user, profile photo url and cover photo url into four views. A dirty-flag mask guarded by
 * synchronized(this) records what changed: setViewModel ORs in 0x2, a coach LiveData change ORs in
 * 0x1, and invalidateAll sets 0x4. executeBindings takes and clears the mask. If any of the three
 * bits is set, it rereads the whole chain from the view model and rewrites all four views,
 * whichever bit triggered the pass.
 */
package com.dorderix.cody.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.R;

public class CoachFragmentBindingImpl extends CoachFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // Maps view ids to slots in the bindings array, here slots 5 to 14. Slots 0 to 4 hold the
        // root and the four data-bound views, which get no entry here; their tags are cleared in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout_test, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar, 6);
        sViewsWithIds.put(R.id.coach_back, 7);
        sViewsWithIds.put(R.id.read_more_button, 8);
        sViewsWithIds.put(R.id.separator, 9);
        sViewsWithIds.put(R.id.move_with_text, 10);
        sViewsWithIds.put(R.id.pinned_back_button, 11);
        sViewsWithIds.put(R.id.pinned_title, 12);
        sViewsWithIds.put(R.id.coach_tab_layout, 13);
        sViewsWithIds.put(R.id.coach_pager, 14);
    }
    /**
     * Root view, slot 0. It is kept so its tag can be cleared.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public CoachFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, the root plus 14 views, which matches the highest index, 14, in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CoachFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: the coach LiveData, local id 0. The last
        // argument, verticalGuide, is null because this layout has no guideline.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[14]
            , (com.google.android.material.tabs.TabLayout) bindings[13]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[9]
            , null
            );
        // Clears the tags that mapBindings read on the data-bound views.
        this.bio.setTag(null);
        this.coachImage.setTag(null);
        this.coachName.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        // The first pass runs even if no view model is ever set. In that case all four views
        // receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x4 alone already forces a full rebind, so
                // earlier bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask counts as pending, including the all-ones starting value set before
            // the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is viewModel. Passing an object that is not a CoachViewModel throws
        // ClassCastException. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setViewModel((com.dorderix.cody.view.coach.CoachViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dorderix.cody.view.coach.CoachViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that property 1, viewModel, changed, before the rebind
        // is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the coach LiveData registered in executeBindings. No other local field
        // is tracked, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCoach((androidx.lifecycle.LiveData<com.dorderix.cody.model.dataStructure.Coach>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCoach(androidx.lifecycle.LiveData<com.dorderix.cody.model.dataStructure.Coach> ViewModelCoach, int fieldId) {
        // fieldId 0 means the observed value as a whole changed. Returning true lets the base
        // class schedule the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the mask out under the lock, so a change that arrives during this pass sets bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorderix.cody.view.coach.CoachViewModel viewModel = mViewModel;
        java.lang.String viewModelCoachUserCoachProfilePhotoUrl = null;
        com.dorderix.cody.model.dataStructure.training.CoverPhoto viewModelCoachCoverPhoto = null;
        java.lang.String viewModelCoachCoverPhotoUrl = null;
        com.dorderix.cody.model.dataStructure.Coach viewModelCoachValue = null;
        java.lang.String viewModelCoachBio = null;
        com.dorderix.cody.model.dataStructure.User viewModelCoachUser = null;
        com.dorderix.cody.model.dataStructure.CoachProfilePhoto viewModelCoachUserCoachProfilePhoto = null;
        androidx.lifecycle.LiveData<com.dorderix.cody.model.dataStructure.Coach> viewModelCoach = null;

        // 0x7 covers all three flags, so every trigger takes the same full read path.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.coach
                    viewModelCoach = viewModel.getCoach();
                }
                // Registers the current coach LiveData at slot 0 in place of any earlier one.
                // Passing null when there is no view model or no LiveData ends observation.
                updateLiveDataRegistration(0, viewModelCoach);


                // Each read depends on the one before it. When a link is null, everything after it
                // stays null. For example, a coach without a cover photo sends null to
                // setImageFromUrl while bio and name still bind.
                if (viewModelCoach != null) {
                    // read viewModel.coach.getValue()
                    viewModelCoachValue = viewModelCoach.getValue();
                }


                if (viewModelCoachValue != null) {
                    // read viewModel.coach.getValue().bio
                    viewModelCoachBio = viewModelCoachValue.bio;
                    // read viewModel.coach.getValue().user
                    viewModelCoachUser = viewModelCoachValue.user;
                    // read viewModel.coach.getValue().coverPhoto
                    viewModelCoachCoverPhoto = viewModelCoachValue.coverPhoto;
                }


                if (viewModelCoachUser != null) {
                    // read viewModel.coach.getValue().user.getCoachProfilePhoto()
                    viewModelCoachUserCoachProfilePhoto = viewModelCoachUser.getCoachProfilePhoto();
                }


                if (viewModelCoachCoverPhoto != null) {
                    // read viewModel.coach.getValue().coverPhoto.url
                    viewModelCoachCoverPhotoUrl = viewModelCoachCoverPhoto.getUrl();
                }


                if (viewModelCoachUserCoachProfilePhoto != null) {
                    // read viewModel.coach.getValue().user.getCoachProfilePhoto().url
                    viewModelCoachUserCoachProfilePhotoUrl = viewModelCoachUserCoachProfilePhoto.url;
                }
        }
        // All four views are written after the reads. A view whose path broke receives null.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bio, viewModelCoachBio);
            com.dorderix.cody.extensions.ui.ImageViewExtKt.setRoundImage(this.coachImage, viewModelCoachUserCoachProfilePhotoUrl);
            com.dorderix.cody.extensions.ui.TextViewExtKt.userName(this.coachName, viewModelCoachUser);
            com.dorderix.cody.extensions.ui.ImageViewExtKt.setImageFromUrl(this.coverImage, viewModelCoachCoverPhotoUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.coach
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
