/*
 * Holds one scan record on BaseBean; last_title is typed Any, so callers must cast it.
 */
package com.jalreria.manfenxuetang.bean

data class ScanRecordBean(
    val id: Int,
    val image: String,
    val last_cmid: Int,
    val last_title: Any,
    val progress: Int,
    val scan_time: Int,
    val title: String
): BaseBean()
