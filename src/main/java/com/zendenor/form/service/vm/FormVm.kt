package com.zendenor.form.service.vm

/**
 * 表单页的 ViewModel, 即 [com.zendenor.form.viewmodel.FormViewModel]
 */
typealias FormVm = com.zendenor.form.viewmodel.FormViewModel
