/*
 * Holds one page of questions with the page number, page size and totals.
 */
package com.jalreria.manfenxuetang.bean

data class MyQuestionPageBean(
    val current_page: Int,
    val data: List<MyQuestionBean>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
) : BaseBean()
