/*
 * Inflates the view binding, applies the optional title, turns on JavaScript and DOM storage, then
 * loads the page in the binding's WebView.
 */
package com.dorderix.cody.view.web

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dorderix.cody.databinding.WebViewActivityBinding

/**
 * Shows the page at the "url" extra. The "title" extra, when given, becomes the activity title.
 */
class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: WebViewActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With no "title" extra, the activity keeps its default title.
        intent.getStringExtra("title")?.let { title = it }

        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Setting a WebViewClient keeps followed links loading inside this WebView rather than
        // opening another app.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.webChromeClient = WebChromeClient()
        binding.webview.loadUrl(intent.getStringExtra("url") ?: "")
    }

}
