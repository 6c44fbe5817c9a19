package com.jalreria.manfenxuetang.bean

/**
 * 类描述： 答题之后的结果
 */

data class AnswerResultBean(
    val content: List<HttpAnswerBean>,//答案统计
    val max_score: Int,// 最高得分
    val rank_number: String,// 排名
    val right_number: Int,// 答对数量
    val total_number: Int,// 题目总数
    val record_id: String,// 答题记录id
    val total_score: Int,// 考试获取分数
    val wrong_number: Int// 答错数量
)
