/*
 * ARouter provider marker interface for the user module, with no methods.
 */
package com.zendenor.scaffold.utils

import com.alibaba.android.arouter.facade.template.IProvider

interface IUserModuleProvider : IProvider
