/*
 * Lets the user request a password-reset email. newInstance stores an optional email in the
 * arguments, onCreate reads it, and onCreateView prefills the field and opens the keyboard.
 * Tapping reset sends the address through OAuthRepo. The observer from getObserver, tagged with
 * request id 178, calls back into preRequest, onSuccess and onComplete, which show a progress
 * dialog, report the event with a toast, and then dismiss the dialog. updateViewSize sets the
 * container width on creation and again on every configuration change.
 */
package com.dorderix.cody.view.fragments.userInfo

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.dorderix.cody.databinding.FragmentResetPasswordBinding
import com.dorderix.cody.model.apiRepo.OAuthRepo
import com.dorderix.cody.model.apiRepo.URLRepository
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.web.WebViewActivity
import org.koin.java.KoinJavaComponent
import kotlin.math.ceil

class ResetPasswordFragment : RequestsParentFragment() {
    private var _binding: FragmentResetPasswordBinding? = null
    private val binding get() = _binding!!
    private val oAuthRepo: OAuthRepo = KoinJavaComponent.get(OAuthRepo::class.java)
    private var email: String? = null

    companion object {
        @JvmStatic
        fun newInstance(email: String?): ResetPasswordFragment {
            return ResetPasswordFragment().apply {
                val bundle = Bundle().apply { putString("email", email) }
                arguments = bundle
            }
        }

        /**
         * Tags this request in the observer callbacks; any other id gets only the parent
         * behaviour.
         */
        private const val RESET_PASSWORD_REQUEST = 178
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { email = it.getString("email") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentResetPasswordBinding.inflate(inflater)

        resources.configuration.also { newConfig -> updateViewSize(newConfig) }

        binding.resetTextView.setOnClickListener {
            // An empty field makes the tap do nothing, and the address format is not checked.
            if (binding.emailResetEditText.length() > 0) {
                closeKeyboardIfOpened()
                oAuthRepo.resetPassword(binding.emailResetEditText.text.toString()).subscribe(
                    getObserver(
                        RESET_PASSWORD_REQUEST,
                        context
                    )
                )
            }
        }

        binding.contactCustomerServiceTextView.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                URLRepository.contactUsUrl
            )
            startActivity(intent)
        }

        // The field is prefilled only when a non-null email was passed to newInstance.
        email?.let { binding.emailResetEditText.setText(it) }
        openKeyboard(binding.emailResetEditText)
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    /**
     * Narrower screens use the full pixel width. From 720dp up, the width in dp comes from the
     * height: 900dp tall gives ceil(810) = 810, capped to 720, so at density 2 the width is 1440
     * px; 600dp tall gives 540dp.
     */
    private fun updateViewSize(conf: Configuration) {
        var width = resources.displayMetrics.widthPixels
        if (conf.screenWidthDp >= 720) {
            // On wide screens, limit the container to 90% of the screen height, at most 720dp
            val height = ceil(conf.screenHeightDp * 0.9).toInt().coerceAtMost(720)

            width =
                ceil(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, height.toFloat(),
                        resources.displayMetrics
                    )
                ).toInt()
        }

        // Assumes the container sits in a RelativeLayout; assigning the params back makes the view
        // lay out again.
        binding.resetPasswordContainer.layoutParams =
            (binding.resetPasswordContainer.layoutParams as RelativeLayout.LayoutParams)
                .apply {
                    this.width = width
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun preRequest(id: Int) {
        super.preRequest(id)
        // A dialog is created only if none exists, so repeated preRequest calls don't stack
        // dialogs.
        if (id == RESET_PASSWORD_REQUEST && progressDialog == null) {
            progressDialog = Utility.newDarkProgressDialog((activity as Context?), "Loading...")
            progressDialog?.show()
        }
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        if (id == RESET_PASSWORD_REQUEST) {
            Analytics.sendEvent("Recovered Password")
            Toast.makeText(
                (activity as Context?),
                "Password Reset, Please check your mail",
                Toast.LENGTH_SHORT
            ).show()
        }
        return super.onSuccess(data, id)
    }

    override fun onComplete(id: Int) {
        super.onComplete(id)
        // Clearing the field after dismissing lets the next request create a fresh dialog.
        if (id == RESET_PASSWORD_REQUEST && progressDialog != null) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    /**
     * Both hooks are intentionally empty; this screen has no data to load or clear.
     */
    override fun clearData() {}
    override fun loadData() {}
}
