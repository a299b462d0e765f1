/*
 * Fills a caller-supplied ConfirmDialogEntity in place with fixed colours and sizes, the given
 * title and content, and two button labels taken from string resources. Nothing is returned, so
 * the settings reach the dialog only through the same entity instance. The confirm button gets a
 * new RouteAndFinishCallback built from the activity and order id.
 */
package com.zendenor.work.seat.ui

import com.zendenor.base.utils.accentColor
import com.zendenor.base.utils.primaryTextColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.dialog.ConfirmDialogEntity
import com.zendenor.work.seat.R

class ShowDialogConfirmConfig(
    private val title:String,
    private val content:String,
    private val aty: TemporarySeatApplyAty,
    private val orderId:Long?):(ConfirmDialogEntity)->Unit
{

    override fun invoke(entity: ConfirmDialogEntity)
    {
        entity.apply {
            cancel = false
            titleColor = primaryTextColor()
            titleSize = 18f
            titleIsBold = true
            contentColor = primaryTextColor()
            contentSize = 14f
            confirmColor = accentColor()
            confirmIsBold = false
            cancelColor = primaryTextColor()
            titleText = title
            contentText = content
            cancelText = resString(R.string.base_got_it)
            confirmText = resString(R.string.base_check_order)
            // orderId is forwarded as it is, including null; no check happens here.
            confirmListener = RouteAndFinishCallback(
                aty, orderId
            )
        }
    }

}
