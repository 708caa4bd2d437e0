package com.dorderix.cody.model.apiRepo

object URLRepository {
    /**
     * This is a var, unlike the constants below, so the base URL can be reassigned at runtime.
     * Its start value comes from the system property "cody.api.base.url" when that is set.
     */
    var API_BASE_URL: String = System.getProperty("cody.api.base.url") ?: "https://www.fitness-app.example/"
    const val termsOfServiceUrl = "https://www.fitness-app.example/terms"
    const val privacyPolicyURL = "https://www.fitness-app.example/privacy"
    const val getHelpUrl = "https://support.fitness-app.example/category/170-android"
    const val contactUsUrl = "https://www.fitness-app.example/contact-us"

}
