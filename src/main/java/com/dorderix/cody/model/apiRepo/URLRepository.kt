package com.dorderix.cody.model.apiRepo

object URLRepository {
    /**
     * This is a var, so the base URL can be reassigned at runtime; the web pages below follow it.
     * Its start value comes from the system property "cody.api.base.url" when that is set.
     */
    var API_BASE_URL: String = System.getProperty("cody.api.base.url") ?: "https://www.fitness-app.example/"
    val termsOfServiceUrl get() = "${API_BASE_URL}terms"
    val privacyPolicyURL get() = "${API_BASE_URL}privacy"
    const val getHelpUrl = "https://support.fitness-app.example/category/170-android"
    val contactUsUrl get() = "${API_BASE_URL}contact-us"

}
