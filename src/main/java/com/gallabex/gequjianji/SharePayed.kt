/*
 * Reads and writes strings in the private preferences file named payed; writes use apply, so they
 * are saved asynchronously, and getString gives null for an unset key.
 */
package com.gallabex.gequjianji

import android.content.Context

// 付费状态，存在同一个 SharedPreferences 文件里
object SharePayed {

    private const val FILE = "payed"

    fun putString(key: String, value: String, context: Context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getString(key: String, context: Context): String? =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null)
}
