/*
 * Subject data that is read-only except the check flag, its only var field.
 */
package com.jalreria.manfenxuetang.bean

data class Subject(
    val created: Long,
    val id: Int,
    val sort: Int,
    val summary: String,
    val title: String,
    val updated: Long,
    var check: Boolean
) : BaseBean()
