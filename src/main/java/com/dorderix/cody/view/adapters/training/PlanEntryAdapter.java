/*
 * Shows a training plan's workout entries as list cells, each with a title, a description, a
 * thumbnail, a lock colour on the title, a completed marker, a duration and a download progress
 * value. Per-entry download records are read from DownloadsContract on a background thread into
 * downloadData, a list kept in step with workouts by index, and notifyDataSetChanged then redraws
 * the cells. Between reloads, updateCurrentDownloadingData adds live byte counts for the entry now
 * downloading, and any change of download state starts a new reload from the database. bindData
 * casts the context to ParentActivity, so the adapter must be built with one.
 */
package com.dorderix.cody.view.adapters.training;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo;
import com.dorderix.cody.model.dataStructure.training.Plan;
import com.dorderix.cody.model.dataStructure.training.PlanEntry;
import com.dorderix.cody.model.database.DatabaseRepo;
import com.dorderix.cody.model.database.DownloadState;
import com.dorderix.cody.model.database.DownloadsContract;
import com.dorderix.cody.model.managers.GlideTargetManager;
import com.dorderix.cody.view.activities.ParentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PlanEntryAdapter extends ArrayAdapter<PlanEntry> {
    private Context mContext;
    private List<PlanEntry> workouts;
    private Plan plan;
    private ArrayList<DownloadFileInfo> downloadData;

    /**
     * The user is read from the cache once, when the adapter is created, and is never refreshed
     * afterwards.
     */
    private final Lazy<UserCache> userCache = KoinJavaComponent.inject(UserCache.class);
    private User user = userCache.getValue().getUserFromCache();

    /**
     * -1 means the layout's own width is kept; any other value is forced onto each cell's
     * container.
     */
    private int viewWidth = 0;
    /**
     * Starts at -1 so the first call to updateCurrentDownloadingData counts as a change of state
     * and triggers a database load.
     */
    private int currentDownloadState = -1;
    /**
     * Holds the entryId values of entries that have been logged; only membership is checked.
     */
    private HashSet<Integer> completedPlanEntries;
    /**
     * URL of the video that updateCurrentDownloadingData last reported, and the megabytes counted
     * for it since the last database load; loadDownloadData resets both.
     */
    private String currentDownloadingUrl;
    private double currentDownloadingMB;

    /**
     * A null completedEntries gives an empty completed set.
     */
    public PlanEntryAdapter(Context context, int resource, int textViewResourceId, List<PlanEntry> objects, List<Integer> completedEntries, Plan plan) {
        super(context, resource, textViewResourceId, objects);
        mContext = context;
        workouts = objects;
        this.plan = plan;
        completedPlanEntries = new HashSet<>();
        if (completedEntries != null) {
            completedPlanEntries.addAll(completedEntries);
        }
        viewWidth = -1;
        currentDownloadingUrl = "";
        currentDownloadingMB = 0;
    }

    /**
     * A null completedEntries keeps the previous set. The method does not call
     * notifyDataSetChanged, so cells already shown keep their old state until the next redraw.
     */
    public void updateWorkoutData(Plan plan, List<Integer> completedEntries){
        this.plan = plan;
        if (completedEntries != null){
            completedPlanEntries = new HashSet<>();
            completedPlanEntries.addAll(completedEntries);
        }
    }

    /**
     * Stored in each cell's tag so that recycled cells skip the view lookups; the Glide target is
     * created once per holder and then reused.
     */
    static class ViewHolder {
        public RelativeLayout planViewContainer;
        public ImageView workoutImageView;
        public TextView durationTextView;
        public TextView workoutTitleTextView;
        public TextView descriptionTextView;
        public ImageView loggedImageView;
        public GlideTargetManager workoutThumbnailTarget;
        public boolean workoutThumbnailTmpCached;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With a null parent, convertView is returned as it came in, which may be null.
        if (parent != null) {
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.cell_plan_entry_workout, parent, false);
                holder.planViewContainer = convertView.findViewById(R.id.containerLayout);
                holder.workoutImageView = convertView.findViewById(R.id.workoutImageView);
                holder.loggedImageView = convertView.findViewById(R.id.loggedImageView);
                holder.durationTextView = convertView.findViewById(R.id.duration_text);
                holder.durationTextView.setTypeface(Constants.sArquitectaBold);
                holder.workoutTitleTextView = convertView.findViewById(R.id.workoutTitleTextView);
                holder.workoutTitleTextView.setTypeface(Constants.sArquitectaBook);
                holder.descriptionTextView = convertView.findViewById(R.id.descriptionTextView);
                holder.descriptionTextView.setTypeface(Constants.sProximaNova);
                holder.durationTextView.setLetterSpacing(0.15f);
                holder.workoutTitleTextView.setLetterSpacing(0.18f);
                holder.descriptionTextView.setLetterSpacing(0.15f);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Clears any title left over from a recycled cell, in case the position is out of
            // range and nothing is bound.
            holder.workoutTitleTextView.setText("");
            if (position >=0 && position < workouts.size()) {
                PlanEntry planEntry = workouts.get(position);
                DownloadFileInfo info = null;
                // downloadData is null until the first background load finishes, and it may be
                // shorter than workouts, so info can be null.
                if (downloadData != null && position < downloadData.size()){
                    info = downloadData.get(position);
                }
                bindData(position, holder, planEntry, info);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return workouts.size();
    }

    @Override
    public PlanEntry getItem(int position) {
        return workouts.get(position);
    }

    private void bindData(int position, ViewHolder holder, PlanEntry planEntry, DownloadFileInfo info){
        holder.workoutTitleTextView.setText(planEntry.title);

        // viewWidth only overrides the width when it is not -1.
        if (viewWidth != -1){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.planViewContainer.getLayoutParams();
            lp.width = viewWidth;
            holder.planViewContainer.setLayoutParams(lp);
        }

        // The preview description is preferred, then the full description; otherwise the text is
        // cleared so a recycled cell shows nothing.
        if (planEntry.previewDescription != null && planEntry.previewDescription.length() > 0){
            holder.descriptionTextView.setText(planEntry.previewDescription);
        }else if(planEntry.description != null && planEntry.description.length() > 0){
            holder.descriptionTextView.setText(planEntry.description);
        }else {
            holder.descriptionTextView.setText("");
        }

        // True for any download record whose state is not NOT_DOWNLOADED, including partial,
        // paused and queued downloads.
        holder.workoutThumbnailTmpCached = (info != null && info.fileState != DownloadState.NOT_DOWNLOADED);
        if (holder.workoutThumbnailTarget == null) {
            holder.workoutThumbnailTarget = new GlideTargetManager();
        }
        // The video thumbnail is preferred over the media image. Glide is not started once the
        // activity is destroyed or finishing.
        if (planEntry.videothumb != null && planEntry.videothumb.length() > 0){
            holder.workoutThumbnailTarget.setTarget(holder.workoutImageView, planEntry.entryId, false, getContext(), holder.workoutThumbnailTmpCached, planEntry.videothumb);
            if(!((ParentActivity) mContext).isDestroyed() && !((ParentActivity) mContext).isFinishing()) {
                Glide.with(mContext).asBitmap().load(planEntry.videothumb).into(holder.workoutThumbnailTarget);
            }
        }else if(planEntry.mediaImage.url != null && planEntry.mediaImage.url.length() > 0){
            holder.workoutThumbnailTarget.setTarget(holder.workoutImageView, planEntry.entryId, false, getContext(), holder.workoutThumbnailTmpCached, planEntry.mediaImage.url);
            if(!((ParentActivity) mContext).isDestroyed() && !((ParentActivity) mContext).isFinishing()) {
                Glide.with(mContext).asBitmap().load(planEntry.mediaImage.url).into(holder.workoutThumbnailTarget);
            }
        }else {
            // Clearing the target cancels an earlier request on this recycled cell so it cannot
            // overwrite the placeholder set below.
            if(!((ParentActivity) mContext).isDestroyed()) {
                Glide.with(mContext).clear(holder.workoutThumbnailTarget);
            }
            holder.workoutImageView.setImageResource(R.drawable.bar_workout_options);
        }


        // An entry counts as locked when the plan has no subscription, the entry is not unlocked
        // and the plan has a price. Even then, a user with an active subscription sees a black
        // title.
        if (plan.subscription == null && !planEntry.unlocked && plan.priceValue != 0) {
            if (user != null && user.isSubscriber() && user.isActivateSubscription()) {
                holder.workoutTitleTextView.setTextColor(Color.BLACK);
            }else{
                holder.workoutTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.feedStatusColor));
            }
        } else {
            holder.workoutTitleTextView.setTextColor(Color.BLACK);
        }

        if (this.completedPlanEntries.contains(planEntry.entryId)){
            holder.loggedImageView.setVisibility(View.VISIBLE);
        }else {
            holder.loggedImageView.setVisibility(View.GONE);
        }

        // Example: 754000 ms gives 12 minutes and 754 − 720 = 34 seconds, so "12:34". For 65000
        // ms, "%2d" yields " 1:05" and the space is removed, giving "1:05".
        if (planEntry.duration > 0){
            long millis = planEntry.duration;
            String durationStr = String.format("%2d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            );
            durationStr = durationStr.replace(" ", "");
            holder.durationTextView.setVisibility(View.VISIBLE);
            holder.durationTextView.setText(durationStr);
        }else {
            holder.durationTextView.setVisibility(View.GONE);
        }

        // Entries with no record or a completed download get no progress calculation.
        if(info == null || info.fileState == DownloadState.COMPLETED) {
        }else if(info.fileState == DownloadState.IN_PROGRESS) {
            // Example: an expected size of 200 MB with 0 MB stored gives a floor of 2 MB, so the
            // result never falls below 1%. With 50 MB stored plus 10 live MB for the matching mp4
            // URL, the result is 60 / 200 = 30%.
            double totalMb = info.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE;
            double minimumSize = totalMb / 100.0;
            double downloadedMb = Math.max(minimumSize, info.fileTotalSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE);
            if (currentDownloadingUrl.equals(planEntry.videoItem.mp4)){
                downloadedMb = downloadedMb + currentDownloadingMB;
            }
            int percentage = (int) Math.round((downloadedMb / totalMb) * 100.0);
            percentage = Math.max(percentage, 1);
        }else if(info.fileState == DownloadState.PAUSED || info.fileState == DownloadState.IN_QUEUE) {
            double totalMb = info.fileExpectedSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE;
            double minimumSize = totalMb / 100.0;
            double downloadedMb = Math.max(minimumSize, info.fileTotalSizeBytes / DatabaseRepo.BYTES_IN_MEGABYTE);
            if (currentDownloadingUrl.equals(planEntry.videoItem.mp4)){
                downloadedMb = downloadedMb + currentDownloadingMB;
            }
            int percentage = (int) Math.round((downloadedMb / totalMb) * 100.0);
            percentage = Math.max(percentage, 1);
        }
    }

    /**
     * Builds a list in step with workouts by index, with null for each entry that has no mp4 URL.
     * Any exception is swallowed and leaves downloadData as it was.
     */
    private class LoadDownloadDataFromDB extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            try {
                if (user == null || workouts == null){
                    return null;
                }

                int userID = user.getUserID();
                DownloadsContract dbUtil = new DownloadsContract();
                ArrayList<DownloadFileInfo> downloadInfo = new ArrayList<>();

                for (int i = 0; i < workouts.size(); i++){
                    PlanEntry workout = workouts.get(i);
                    if (workout.videoItem.mp4 != null && workout.videoItem.mp4.length() > 0) {
                        DownloadFileInfo info = dbUtil.getWorkoutDownloadStatus(workout.videoItem.mp4, workout.videoItem.id, userID);
                        downloadInfo.add(info);
                    }else {
                        downloadInfo.add(null);
                    }
                }

                // The field is assigned only after the whole list is built, so getView sees either
                // the old list or the complete new one.
                downloadData = downloadInfo;

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread and redraws the cells with the new download records.
            notifyDataSetChanged();
        }
    }

    public void setViewWidth(int viewWidth){
        this.viewWidth = viewWidth;
    }

    /**
     * If the state is unchanged, the bytes are added to the live total for this URL and the cells
     * redraw. If the state differs, the live counters are reset and a reload is started.
     */
    public void updateCurrentDownloadingData(String downloadingUrl, int state, int downloadedBytes){
        if (currentDownloadState == state){
            currentDownloadingUrl = downloadingUrl;
            currentDownloadingMB += downloadedBytes / DatabaseRepo.BYTES_IN_MEGABYTE;
            notifyDataSetChanged();
        }else {
            currentDownloadState = state;
            currentDownloadingUrl = "";
            currentDownloadingMB = 0;
            loadDownloadData();
        }
    }

    /**
     * The counters are reset because the fresh database records are expected to already include
     * the bytes counted so far.
     */
    public void loadDownloadData(){
        currentDownloadingUrl = "";
        currentDownloadingMB = 0;
        new LoadDownloadDataFromDB().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
