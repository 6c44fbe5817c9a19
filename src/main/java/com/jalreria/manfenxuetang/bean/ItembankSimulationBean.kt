package com.jalreria.manfenxuetang.bean

//模拟试题列表
data class ItembankSimulationBean(
        val detail_title: String,
    val id: Int,
    val right_number: Int,
    val score: Int,
    val total_number: Int
)
