package com.jalreria.manfenxuetang.bean

/**
    {"single_id": "480", "answer": "D", "is_right": "1", "score": "1"}
 */
class HttpAnswerBean(
    var single_id: String,   // 试题id
        var answer: String, //答案
        var is_right: String, //是否正确
        var score: String //得分
):BaseBean()
