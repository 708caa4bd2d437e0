/*
 * Launches the app's launcher activity and inflates the generated binding classes found on the
 * test class path, each through its static inflate, into a detached FrameLayout parent. Four
 * data-binding layouts are then inflated through DataBindingUtil. bindingClassNames scans
 * directories or jars for the package's top-level classes. The test method loads each class, skips
 * concrete ViewDataBinding subclasses, and turns any inflation failure into an AssertionError that
 * names the class. AppRun.reset runs after the test.
 */
package com.dorderix.cody.infra

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CoachFragmentBinding
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.jar.JarFile
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Every layout inflates in the real app's theme (inside the started launcher activity): each
 * binding class of com.dorderix.cody.databinding through its own static inflate, and each
 * data-binding layout through DataBindingUtil. Fails on the first layout that throws.
 */
@RunWith(AppTestRunner::class)
class LayoutInflationTest {
    @After fun tearDown() = AppRun.reset()

    @Test fun everyLayoutInflatesThroughItsBinding() {
        val activity = AppRun.launch().get()
        val inflater = activity.layoutInflater
        // The parent only supplies layout parameters for each root view; passing attachToRoot
        // false keeps every inflated view out of it.
        val parent = FrameLayout(activity)
        val names = bindingClassNames()
        var inflated = 0
        for (name in names) {
            // Passing true runs static initializers at load time, so a failing static setup
            // surfaces here.
            val type = Class.forName(name, true, javaClass.classLoader)
            // A data-binding layout generates an abstract binding class whose static inflate
            // produces the concrete class. Plain view bindings do not extend ViewDataBinding, so
            // they pass this check.
            if (Modifier.isAbstract(type.modifiers).not() && ViewDataBinding::class.java.isAssignableFrom(type)) continue // *BindingImpl
            val inflate = runCatching {
                // getDeclaredMethod throws when the method is absent; runCatching turns that into
                // null so the failure names the class.
                type.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            }.getOrNull() ?: throw AssertionError("${type.simpleName} has no inflate(LayoutInflater, ViewGroup, boolean)")
            val binding = try {
                // inflate is static, so the receiver is null. Exceptions thrown inside it arrive
                // wrapped in InvocationTargetException.
                inflate.invoke(null, inflater, parent, false) as ViewBinding
            } catch (e: InvocationTargetException) {
                throw AssertionError("${type.simpleName}.inflate threw", e.targetException)
            }
            assertNotNull(type.simpleName, binding.root)
            inflated++
        }
        // An empty or partial class scan would pass the loop with no failures, so this floor makes
        // a scan that finds too few classes fail.
        assertTrue("binding classes found: $inflated", inflated >= 150)

        // DataBindingUtil maps each layout id to its generated binding and returns null when none
        // is registered, which the next checks catch.
        for (layout in intArrayOf(R.layout.coach_fragment, R.layout.downloads_fragment, R.layout.list_item_button, R.layout.player_control_view)) {
            val name = activity.resources.getResourceEntryName(layout)
            val binding = try {
                DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, parent, false)
            } catch (e: RuntimeException) {
                throw AssertionError("DataBindingUtil.inflate($name) threw", e)
            }
            if (binding == null) fail("no binding for $name")
            if (layout == R.layout.coach_fragment) assertTrue(binding is CoachFragmentBinding)
        }
    }

    /** The top-level classes of the binding package, read from the test's own class path. */
    private fun bindingClassNames(): List<String> {
        // Slash-separated form, as ClassLoader.getResources expects for a package directory.
        val dir = "com/dorderix/cody/databinding"
        // A sorted set collapses the same name reported by several class-path entries and keeps
        // the loading order stable.
        val names = sortedSetOf<String>()
        for (url in javaClass.classLoader!!.getResources(dir)) {
            // A jar URL reads like jar:file:/x/app.jar!/com/..., so the text between "file:" and
            // "!" is the jar's path. Protocols other than file and jar are ignored.
            when (url.protocol) {
                "file" -> File(url.toURI()).list()!!.forEach { names.add(it) }
                "jar" -> JarFile(url.path.substringAfter("file:").substringBefore("!")).use { jar ->
                    jar.entries().asSequence().map { it.name }.filter { it.startsWith("$dir/") }
                        .forEach { names.add(it.substringAfterLast('/')) }
                }
            }
        }
        // Names containing '$' are nested or anonymous classes. For example,
        // "CoachFragmentBinding.class" becomes
        // "com.dorderix.cody.databinding.CoachFragmentBinding".
        return names.filter { it.endsWith(".class") && '$' !in it }
            .map { "com.dorderix.cody.databinding." + it.removeSuffix(".class") }
    }
}
