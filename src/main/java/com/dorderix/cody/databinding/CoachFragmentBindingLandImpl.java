/*
 * Binds the landscape coach layout, whose root is a ConstraintLayout with a vertical guideline.
 * This layout has no app bar, collapsing toolbar, pinned header or separator, so those fields are
 * left null. Data flows as in the default variant. setViewModel, changes to the coach LiveData and
 * invalidateAll set bits in a mask guarded by synchronized(this). executeBindings then clears the
 * mask and, for any set bit, walks from the view model to the coach and then to bio, user, profile
 * photo url and cover photo url. It writes the results to the same four views.
 */
package com.dorderix.cody.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.R;

public class CoachFragmentBindingLandImpl extends CoachFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts in this variant.
        sIncludes = null;
        // View ids map to slots 5 to 10. Slots 0 to 4 are the root and the four data-bound views,
        // which are found without an id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vertical_guide, 5);
        sViewsWithIds.put(R.id.coach_back, 6);
        sViewsWithIds.put(R.id.read_more_button, 7);
        sViewsWithIds.put(R.id.move_with_text, 8);
        sViewsWithIds.put(R.id.coach_tab_layout, 9);
        sViewsWithIds.put(R.id.coach_pager, 10);
    }
    /**
     * Root view in slot 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CoachFragmentBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus ten views, matching the highest index, 10, above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CoachFragmentBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nulls fill the fields this layout lacks: app bar, collapsing toolbar, pinned back
        // button, pinned title and separator. verticalGuide comes from slot 5.
        super(bindingComponent, root, 1
            , null
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , null
            , null
            , (android.widget.Button) bindings[7]
            , null
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // Clears the mapping tags on the data-bound views.
        this.bio.setTag(null);
        this.coachImage.setTag(null);
        this.coachName.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to its root view for later lookups.
        setRootTag(root);
        // Queues the first full pass. Views get nulls until a view model with a coach value is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x4 on its own triggers the full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the initial all-ones value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is viewModel. A value of another type fails the cast, and other ids return false.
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
            // Bit 0x2 marks the view model reference itself as replaced.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 1 before the rebind request.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the coach LiveData, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCoach((androidx.lifecycle.LiveData<com.dorderix.cody.model.dataStructure.Coach>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCoach(androidx.lifecycle.LiveData<com.dorderix.cody.model.dataStructure.Coach> ViewModelCoach, int fieldId) {
        // fieldId 0 is a whole-value change. It sets bit 0x1 and returns true so the base class
        // rebinds.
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
        // Takes and resets the mask atomically, so later changes start a fresh pass.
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

        // Any of the three bits leads to the same complete reread.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.coach
                    viewModelCoach = viewModel.getCoach();
                }
                // Re-registers slot 0 on whatever LiveData the current view model returns. A null
                // unregisters.
                updateLiveDataRegistration(0, viewModelCoach);


                // Null-guarded chain: a missing view model, value, user, profile photo or cover
                // photo leaves the later results null.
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
        // Writes all four views in one block. Missing data is passed on as null.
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
