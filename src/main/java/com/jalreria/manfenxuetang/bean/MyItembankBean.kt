/*
 * Holds one item bank's total and correct question counts, its accuracy text and its bank info.
 */
package com.jalreria.manfenxuetang.bean

data class MyItembankBean(
    val accuracy: String,
    val all_number: Int,
    val question_bank_info: QuestionBankInfo,
    val right_number: Int
)
