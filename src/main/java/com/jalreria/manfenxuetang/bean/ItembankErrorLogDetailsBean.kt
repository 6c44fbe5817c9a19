package com.jalreria.manfenxuetang.bean

//错题记录详情
data class ItembankErrorLogDetailsBean(
    val chapter_type: Int,
    val create_at: String,
    val detail_id: Int,
    val detail_title: String,
    val id: Int,
    val q_title: String,
    val q_type: Int,
    val single_id: Int,
    val uid: Int,
    val wrong_answer: String
) : BaseBean()
