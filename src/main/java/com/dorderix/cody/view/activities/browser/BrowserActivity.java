/*
 * Shows the web page named in the launching intent inside an embedded WebView, with a progress bar
 * and one button that switches between stopping and reloading the page. Before the first load it
 * stores the cached user's remember_token as a cookie for that URL, so the page opens with that
 * user's session. The WebViewClient callbacks keep the `state` flag and the button icon in step
 * with loading: a page start marks loading, and a finish or an error clears it. When the activity
 * is destroyed, session cookies are cleared again.
 */
package com.dorderix.cody.view.activities.browser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dorderix.cody.R;
import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.User;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class BrowserActivity extends AppCompatActivity {
    public static final String URL_KEY = "url";
    private ImageButton backImageViewButton;
    private ImageButton logImageButton;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private boolean state = false;
    /**
     * Koin resolves the user cache lazily; the first getValue call happens in setCookie.
     */
    private final Lazy<UserCache> userCache = KoinJavaComponent.inject(UserCache.class);


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        backImageViewButton = findViewById(R.id.backImageButton);
        logImageButton = findViewById(R.id.logImageButton);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        // A missing extra becomes an empty string, so the url.contains check below never runs on
        // null.
        url = getIntent().getStringExtra(URL_KEY);
        if (url == null)
            url = "";

        backImageViewButton.setOnClickListener(v -> onBackPressed());

        logImageButton.setImageResource(R.drawable.close);
        logImageButton.setVisibility(View.VISIBLE);

        // Must run after url is read and webView is found, because setCookie uses both, and before
        // loadUrl, so the first request already carries the token.
        setCookie();

        webView.getSettings().setJavaScriptEnabled(true);
        // Pages whose URL contains "subscribe?embed=true" get JavaScript only; every other page
        // also gets DOM storage and content and file access, including universal access from file
        // URLs.
        if (!url.contains("subscribe?embed=true")) {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        webView.loadUrl(url);

        // state true means a load is in progress: a tap stops it and shows the reload icon.
        // Otherwise a tap reloads, and onPageStarted then sets the close icon.
        logImageButton.setOnClickListener(v -> {
            if (state) {
                webView.stopLoading();
                logImageButton.setImageResource(R.drawable.reload);
                state = false;
            } else {
                webView.reload();
                state = true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                logImageButton.setImageResource(R.drawable.close);
                state = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                state = false;
                progressBar.setVisibility(View.GONE);
                logImageButton.setImageResource(R.drawable.reload);
                String cookie = CookieManager.getInstance().getCookie(url);
                Timber.d("cookie ${cookie.toString()}");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                state = false;
                logImageButton.setImageResource(R.drawable.close);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Mirrors the 0 to 100 progress reported by the chrome client into the progress bar.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

    }


    @SuppressWarnings("deprecation")
    private void setCookie() {
        User user = userCache.getValue().getUserFromCache();

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();


        // For a token "abc" this sets "remember_token=abc", scoped to the page URL. It has no
        // expiry attribute, so it is a session cookie.
        String cookie = "remember_token=" + user.getRememberToken();
        cookieManager.setCookie(url, cookie);
        // Lets content from other origins inside this WebView set and send cookies too.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String new_cookie = cookieManager.getCookie(url);
        // createInstance must be called before sync on the legacy CookieSyncManager; sync flushes
        // the cookie changes.
        cookieSyncManager.sync();
        Timber.d("cookie ${cookie.toString()}");


    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieSyncManager.sync();
    }
}
