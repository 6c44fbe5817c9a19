/*
 * Plain read-only record of category, ids and times that extends no BaseBean.
 */
package com.jalreria.manfenxuetang.bean

class ItemBankDetailsBean(
    val cate: Int,
    val cate_title: String,
    val create_at: Int,
    val effective_at: String,
    val id: Int,
    val uid: Int,
)
