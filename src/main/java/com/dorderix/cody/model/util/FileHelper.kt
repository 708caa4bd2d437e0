/*
 * Checks for and deletes cached images in the app's external pictures directory. Plan files are
 * named P_ plus the id and workout files W_ plus the id, and one lazily created instance is
 * shared.
 */
package com.dorderix.cody.model.util

import android.os.Environment
import com.dorderix.cody.AloMovesApplication
import java.io.File

class FileHelper private constructor() {

    /**
     * @param key = just the file name without directory or paths
     */
    private fun isExists(key: String): Boolean {
        // getDir resolves the key against the same pictures directory that removeImageFile uses.
        return getDir(key).exists()
    }

    fun isWorkoutExit(key: Int): Boolean {
        return isExists("W_$key")
    }

    fun isPlanExists(key: Int): Boolean {
        return isExists("P_$key")
    }

    /**
     * @param key = just the file name without directory or paths
     */
    fun removeImageFile(key: String): File {
        val root =
            AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val myDir = File(root, key)
        // A missing file is not an error. The File is returned either way, so callers get the path
        // whether or not anything was deleted.
        if (myDir.exists()) {
            myDir.delete()
        }
        return myDir
    }

    fun removeImagePlan(id: Int): File {
        return removeImageFile("P_$id")
    }

    fun removeImageWorkout(id: Int): File {
        return removeImageFile("W_$id")
    }

    companion object {
        @JvmStatic
        @get:JvmName("instance")
        val instance: FileHelper by lazy {
            FileHelper()
        }

        @JvmStatic
        fun getInstance() = instance
    }

}
