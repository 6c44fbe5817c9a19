/*
 * Pages MyItembankDataBean items like PlayerListBean does, but without extending BaseBean.
 */
package com.jalreria.manfenxuetang.bean

data class QuestionBankInfo(
    val current_page: Int,
    val data: List<MyItembankDataBean>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
)
