package com.jalreria.manfenxuetang.bean

/**
 * Description: 题库分类列表的响应数据类
 */
data class ItembankTypeListBean(
    val cate_id: Int,
    val cate_title: String,
    val chapter_number: Int,
    val create_at: Int,
    val effective_title: String,
    val id: Int,
    val sort: Int,
    val test_number: Int
):BaseBean()
