/*
 * Read-only record of an amount, a name, an expiry flag and timestamps, typed as a BaseBean.
 */
package com.jalreria.manfenxuetang.bean

/**
 * create_at and effective_at are Strings, while update_at is an Int.
 */
class DiscountBean(
    val create_at: String,
    val effective_at: String,
    val id: Int,
    val images: String,
    val is_expired: String,
    val mid: String,
    val money: String,
    val name: String,
    val status: Int,
    val update_at: Int,
    val user_name: String,
    val vid: Int
): BaseBean()
