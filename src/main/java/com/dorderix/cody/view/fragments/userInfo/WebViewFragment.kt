/*
 * Shows a web page in a WebView under a toolbar whose back button defers to the activity.
 * newInstance puts the url and title into the arguments, onCreate reads them back, and
 * onCreateView configures the WebView and loads the url.
 */
package com.dorderix.cody.view.fragments.userInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.dorderix.cody.databinding.FragmentWebViewBinding
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment

class WebViewFragment : AbstractFragment() {
    private var _binding: FragmentWebViewBinding? = null
    private val binding get() = _binding!!
    /**
     * Must be created through newInstance: with no arguments it stays uninitialised, and reading
     * it in onCreateView throws.
     */
    private lateinit var url: String
    private var title: String? = null

    companion object {
        @JvmStatic
        fun newInstance(url: String, title: String?): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("title", title)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            url = getString("url", "") ?: return
            title = getString("title") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)

        // Back defers to the activity, which pops this fragment.
        binding.toolbar.backImageButton.setOnClickListener { requireActivity().onBackPressed() }

        binding.webView.settings.apply {
            // Scripts and DOM storage are enabled for pages that rely on them.
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            setSupportZoom(true)
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.isClickable = true
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.loadUrl(url)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
