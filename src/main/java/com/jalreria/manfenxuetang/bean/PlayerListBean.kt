/*
 * Wraps one page of PlayerBean items with paging counts and a total.
 */
package com.jalreria.manfenxuetang.bean

data class PlayerListBean(
    val current_page: Int,
    val data: List<PlayerBean>,
    val last_page: Int,
    val per_page: Int,
    val total: Int
) : BaseBean()
