/*
 * Carries one agreement record: its title, content, image, signer name and phone, signing flag and
 * times.
 */
package com.jalreria.manfenxuetang.bean

/**
 * As a plain class rather than a data class, it gets no generated copy or component functions.
 */
class MyAgreementBean(
    val cid: Int,
    val content: String,
    val created: Int,
    val effective: Long,
    val id: Int,
    val image: String,
    val is_sign_agreement: Int,
    val mid: Int,
    val real_name: String,
    val sign_time: Int,
    val tel: String,
    val title: String
):BaseBean()
