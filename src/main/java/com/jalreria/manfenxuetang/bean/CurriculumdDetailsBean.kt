/*
 * Bundles one Info, one PlayerListBean, and Lecturer and Subject lists; every field is
 * reassignable.
 */
package com.jalreria.manfenxuetang.bean

class CurriculumdDetailsBean constructor(
    var info: Info,
    var lecturer: List<Lecturer>,
    var list: PlayerListBean,
    var subject: List<Subject>,
):BaseBean()
