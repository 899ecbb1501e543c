package com.zyyoona7.lib

import java.text.SimpleDateFormat

/**
 * Description: 线程安全的 SimpleDateFormat
 */

object DefaultDateFormat {

    private const val DEFAULT_DATE_STR = "yyyy-MM-dd HH:mm:ss"

    var DEFAULT_FORMAT: ThreadLocal<SimpleDateFormat>? = null
        private set

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own.
     */
    init {
        // Each thread gets its own formatter on first access
        val threadLocal = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat = SimpleDateFormat(DEFAULT_DATE_STR)
        }
        // This only fills the initializing thread. Other threads get theirs from initialValue.
        threadLocal.set(SimpleDateFormat(DEFAULT_DATE_STR))
        DEFAULT_FORMAT = threadLocal
    }
}
