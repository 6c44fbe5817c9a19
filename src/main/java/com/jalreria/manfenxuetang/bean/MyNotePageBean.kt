/*
 * Holds one page of notes with the page number, page size and totals.
 */
package com.jalreria.manfenxuetang.bean

data class MyNotePageBean(
    val current_page: Int,
    val data: List<MyNoteBean>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
) : BaseBean()
