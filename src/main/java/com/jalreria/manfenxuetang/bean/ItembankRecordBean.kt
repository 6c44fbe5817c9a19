package com.jalreria.manfenxuetang.bean

//模拟考试记录
data class ItembankRecordBean(
    val create_at: String,
    val detail_id: Int,
    val detail_title: String,
    val done_percent: String,
    val right_number: Int,
    val total_number: Int,
    val total_score: String,
    val wrong_number: String
) : BaseBean()
