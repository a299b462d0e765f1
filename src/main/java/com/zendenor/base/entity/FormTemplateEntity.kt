/*
 * Extension helpers over FormField for saving and showing form data. Before upload, clearUpload
 * drops fields with element code 1000 and clears local image state, and uploadPhoto collects the
 * local pictures to send. Afterwards, convertImgUrl swaps each compressed path for its remote URL
 * in fieldValue. review copies values from history fields, and required decides whether a field
 * must be filled.
 */
package com.zendenor.base.entity

import android.text.InputType
import android.widget.EditText
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.R
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.filterFormField
import com.zendenor.base.utils.addFilter
import com.zendenor.base.utils.joinToText
import com.zendenor.utils.photo.PickMediaUtil

fun List<FormField>.clearUpload(): List<FormField> {
    val mutableList = toMutableList()
    // Removes every field with element code 1000. The kept fields are the same objects, so the
    // clearing below also changes the caller's fields.
    mutableList.removeAll(filter {
        it.fieldElementCode == 1000
    })
    mutableList.forEach {
        it.imgList = null
        it.initValueBean = null
        it.tipPhotos = null
    }
    return mutableList
}

fun FormField.uploadPhoto(): List<PickMediaUtil.PictureBean> {
    val beanList = arrayListOf<PickMediaUtil.PictureBean>()
    imgList?.let {
        beanList.addAll(it)
    }
    tipPhotos?.let {
        // Only tip photos that still hold a local bean are added. Entries that carry just a URL
        // are skipped.
        beanList.addAll(tipPhotos?.mapNotNull { it.bean }?: emptyList())
    }
    return beanList
}

/**
 * 将图片转为远程图片地址
 */
fun List<FormField>.convertImgUrl(pathUrlMap:Map<String,String>){
    forEach {
        if (it.isTipImg()){
            it.convertTipImg(pathUrlMap)
        }else if (it.isImg()){
            // Paths missing from pathUrlMap are dropped. With two images and only one uploaded, a
            // single URL is joined; with no images the value is an empty string.
            it.fieldValue = it.imgList?.mapNotNull {
                pathUrlMap[it.compressPath]
            }?.let { joinToText(it) }?:""
        }
    }
}

fun FormField.convertTipImg(pathUrlMap: Map<String, String>){
    if (!isTipImg())return
    val list = arrayListOf<TipPhotoEntity>()
    val tipImageList = initValue?.tipImageList
    if (tipImageList.isNullOrEmpty()){
        fieldValue = ""
        return
    }
    // Follows the template's tipImageList order. An existing url is kept; otherwise the bean's
    // compressPath is looked up, giving an empty string when it was not uploaded.
    tipImageList.forEach{
        val fieldName = it.name
        if (fieldName.isNullOrBlank())return@forEach
        val tipPhotoEntity = tipPhotos?.firstOrNull {
            it.name == fieldName
        }?:return@forEach
        val url = tipPhotoEntity.url
        if (!url.isNullOrBlank()){
            list.add(TipPhotoEntity(fieldName, url))
            return@forEach
        }
        tipPhotoEntity.bean?:return@forEach
        val compressPath = tipPhotoEntity.bean?.compressPath
        list.add(TipPhotoEntity(fieldName, pathUrlMap[compressPath]?:""))
    }
    fieldValue = GsonUtils.toJson(list)
}

fun List<FormField>?.review(historyList: List<FormField>?) {
    if (historyList.isNullOrEmpty()) return
    if (this.isNullOrEmpty()) return
    this.forEach { formField ->
        historyList.firstOrNull {
            it.fieldElementCode == formField.fieldElementCode && it.fieldId == formField.fieldId
        }?.let {
            formField.fieldValue = it.fieldValue
            if (formField.isTipImg()){
                // A tip-image field counts as filled only when its photo count equals the
                // template's tip image count, so 2 of 3 gives false.
                val notEmpty = (formField.tipPhotos?.size ?: 0) == (formField.initValue?.tipImageList?.size?:0)
                formField.notEmpty = notEmpty
            }
        }
    }
}

fun FormField.isTipImg(): Boolean = fieldElementCode == 114

fun FormField.isRating(): Boolean = fieldElementCode == 107

fun List<FormField>?.getDetailShow(): List<FormField>? {
    return this?.filter { !it.fieldValue.isNullOrEmpty() && it.show() }
}

fun FormField.isSelectTime(): Boolean = fieldElementCode == 105

fun FormField.isSingleOption(): Boolean = fieldElementCode == 108

fun FormField.isImg(): Boolean = fieldElementCode == 111

/**
 * 是否必填
 */
fun FormField.required(dataList: List<FormAdapterBean>): Boolean {
    // Otherwise the result depends on the Require entries. A field named by a Require title that
    // holds the matching value makes this field required. If there is no match and this field is
    // blank, that field's audit default is compared instead. Later entries overwrite earlier
    // results.
    if (isRequired == 1) {
        return true
    } else {
        val requires = requires()
        val filterFormField = dataList.filterFormField()
        if (filterFormField.isNullOrEmpty()) return false
        var require = false
        requires.forEach { options: Require ->
            val formField = filterFormField.firstOrNull { options.title == it.fieldName }
            if (formField != null) {
                if (options.value == formField.fieldValue) {
                    require = true
                } else {
                    if (fieldValue.isNullOrBlank()) {
                        require = formField.auditOptions().defalut == options.value
                    }
                }
            }
        }
        return require
    }
}

/**
 * 输入框显示的类型
 */
fun FormField.getInputType(): Int {
    return if (isPhone) {
        InputType.TYPE_CLASS_PHONE
    } else {
        InputType.TYPE_CLASS_TEXT
    }
}

fun EditText.setFieldInputType(field: FormField) {
    inputType = field.getInputType()
}

fun EditText.setInputMaxLength(field: FormField) {
    val tagLength = getTag(R.id.input_max_length) as? Int
    val length = field.getMaxLength()
    // The tag caches the last applied length, so a filter is added only when the limit changes.
    if (tagLength == null || length != tagLength) {
        setTag(R.id.input_max_length, length)
        addFilter(field.lengthFilter)
    }

}
