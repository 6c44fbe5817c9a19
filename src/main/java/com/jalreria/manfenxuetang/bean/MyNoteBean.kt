package com.jalreria.manfenxuetang.bean

/**
 * 我的笔记
 * */
class MyNoteBean(
    val cid: Int,
    val cm_time: String,
    val cmid: Int,
    // 笔记内容
    var content: String,
    val created: Long,
    val id: Int,
    val mid: Int,
    val title: String
) : BaseBean() {
}
