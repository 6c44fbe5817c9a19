package com.jalreria.manfenxuetang.bean

//错题记录
data class ItembankErrorLogBean(
    val lnzt_number: String,//历年真题错题数
    val mnst_number: String,//模拟试题错题数
    val zjtk_number: String//章节题库错题数
)
