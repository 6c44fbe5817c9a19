/*
 * Holds one item bank record: category id and title, creation time, correct and total counts.
 */
package com.jalreria.manfenxuetang.bean

data class MyItembankDataBean(
    val cate: Int,
    val cate_title: String,
    val create_at: Int,
    val effective_at: String,
    val id: Int,
    val right_number: Int,
    val total_number: Int,
    val uid: Int
)
