/*
 * Read-only data holder whose chapter fields are strings, while chapter_type and id are Int and
 * question_info lists QuestionInfo items.
 */
package com.jalreria.manfenxuetang.bean

data class TestpaperDetailsBean(
    val chapter_introduce: String,
    val chapter_number: String,
    val chapter_score: String,
    val chapter_time: String,
    val chapter_year: String,
    val detail_title: String,
    val chapter_type: Int,
    val id: Int,
    val question_info: List<QuestionInfo>
) : BaseBean()
