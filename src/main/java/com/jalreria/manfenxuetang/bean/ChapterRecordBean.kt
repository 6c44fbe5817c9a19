package com.jalreria.manfenxuetang.bean

/**
 * 类描述：章节之中的答题记录
 */

data class ChapterRecordBean(
    val create_at: String,
    val detail_id: Int,
    val detail_title: String,
    val done_percent: String,
    val right_number: Int,
    val total_number: Int,
    val total_score: Int,
    val chapter_type: Int,
    val wrong_number: Int
)
