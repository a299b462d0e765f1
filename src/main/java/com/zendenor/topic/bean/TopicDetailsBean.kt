package com.zendenor.topic.bean

/**
 * 话题
 *
 * @param name 话题名称
 * @param title 话题标题
 * @param cover 封面
 * @param descriptionHtml 话题描述（html）
 * @param heat 热度
 */
class TopicDetailsBean(
    var id: String? = null,
    var name: String? = null,
    var title: String? = null,
    var cover: String? = null,
    var descriptionHtml: String? = null,
    var heat: Long? = null
)
