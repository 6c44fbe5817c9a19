package com.jalreria.manfenxuetang.bean

/**
 *
 * Description: 讲师简介的响应数据类
 *
 */
data class Lecturer(
    val created: Long,
    val id: Int,
    val sort: Int,
    val summary: String,
    val title: String,
    val updated: Long
):BaseBean()
