package com.jalreria.manfenxuetang.bean

//题库分类
data class ItembankTypeBean(
    val created: Long,
    val id: Int,
    val sort: Int,
    val summary: String,
    val title: String,
    val updated: Long
) : BaseBean()
