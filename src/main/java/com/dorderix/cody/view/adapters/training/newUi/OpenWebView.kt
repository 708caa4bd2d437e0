/*
 * Callbacks for opening a URL in a titled in-app page or the browser.
 */
package com.dorderix.cody.view.adapters.training.newUi

interface OpenWebView {
    fun openCustomWebPage(url: String, title: String)
    fun openBrowserWithUrl(url: String)
}
