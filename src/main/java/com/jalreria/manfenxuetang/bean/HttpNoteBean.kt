package com.jalreria.manfenxuetang.bean

/**
 * 讲义弹窗列表
 */
data class HttpNoteBean(
    val id: Int,
    val sort: Int,
    ):BaseBean()
