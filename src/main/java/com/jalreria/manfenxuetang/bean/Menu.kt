package com.jalreria.manfenxuetang.bean

/**
 *
 * Description: 我的课程的数据实体类
 *
 */
data class Menu(
    val id: Int,
    val image: String,
    val last_cmid: Int,//最后一章的课程id
    val last_title: String,//最后一章的标题
    val progress: Int,//进度
    val scan_time: Long,// 时间戳 最后上课时间
    val title: String//课程名称
)
