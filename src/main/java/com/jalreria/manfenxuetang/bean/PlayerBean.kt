/*
 * Immutable record of one playable item; as a data class, its equals, hashCode and copy use all
 * fifteen properties.
 */
package com.jalreria.manfenxuetang.bean

data class PlayerBean(
    val FileId: String,
    val cid: Int,
    val created: Long,
    val duration: Int,
    val id: Int,
    val is_new: Int,
    val is_pay: Int,
    val lecturer: String,
    val lid: Int,
    val link: String,
    val sort: Int,
    val status: Int,
    val title: String,
    val title_en: String,
    val updated: Long
) : BaseBean()
