/*
 * Holds a plan, a plan entry and download state, but equality and hashing look only at the plan
 * and the entry, so fileInfo, downloadMb and postion can change without changing how two holders
 * compare.
 */
package com.dorderix.cody.view.adapters.training.newUi

import com.dorderix.cody.model.dataStructure.downloads.DownloadFileInfo
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry

class DataHolder(
    val plan: Plan? = null,
    val mPlanEntry: PlanEntry? = null,
    var fileInfo: DownloadFileInfo? = null,
    var downloadMb: Double = 0.0,
    var postion: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        (other as? DataHolder)?.apply {
            // Inside apply the bare mPlanEntry is the other holder's. Two holders with no entry
            // are equal whatever their plans; otherwise both the entry and the plan must match.
            return if (mPlanEntry == null && this@DataHolder.mPlanEntry == null) {
                true
            } else {
                (mPlanEntry == this@DataHolder.mPlanEntry) && (plan == this@DataHolder.plan)
            }
        } ?: return false
    }

    override fun hashCode(): Int {
        var result = 0
        // Without an entry the hash is 0; otherwise the plan's hash is used when present, else the entry's
        result += if (mPlanEntry == null) 0 else plan?.hashCode() ?: mPlanEntry.hashCode()
        return result
    }
}
