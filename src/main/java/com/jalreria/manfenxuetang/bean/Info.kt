package com.jalreria.manfenxuetang.bean

/**
 * 直播间讲义信息
 */
data class Info(
    val cid: Int,
    val content: String,
    val duration: Int,
    val id: Int,
    val link: String,
    val title: String,
):BaseBean()
