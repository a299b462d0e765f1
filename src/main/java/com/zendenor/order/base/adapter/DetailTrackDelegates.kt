/*
 * Factory functions build the delegates that draw the rows of a detail tracking timeline: title,
 * start, in-progress, finished and plain track rows. Each factory adds a horizontal inset to the
 * row view's existing start and end padding and applies a background colour. The start row and the
 * title also take a corner radius. detailTrackDelegateList passes one inset, radius and colour to
 * all five, so they can be registered together in a multi-type adapter.
 */
package com.zendenor.order.base.adapter

import androidx.annotation.ColorInt
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.approval.adapter.DetailTrackDelegate
import com.zendenor.base.approval.adapter.DetailTrackDoingDelegate
import com.zendenor.base.approval.adapter.DetailTrackFinishDelegate
import com.zendenor.base.approval.adapter.DetailTrackStartDelegate
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs

//创建轨迹
fun detailTrackDelegate(start: Int, @ColorInt trackBgColor: Int): DetailTrackDelegate {
    // Padding is added to what the view already has, on both sides: paddingStart 8 with start 16
    // gives 24, and the same applies at the end.
    return DetailTrackDelegate { claView ->
        claView.setBackgroundColor(trackBgColor)
        claView.setPadding(claView.paddingStart + start, claView.paddingTop, claView.paddingEnd + start, claView.paddingBottom)
    }
}

//创建轨迹开始
fun detailTrackStartDelegate(
    start: Int,
    trackRadius: Float,
    @ColorInt trackBgColor: Int,
): DetailTrackStartDelegate {
    return DetailTrackStartDelegate { claView ->
        claView.setPadding(
            claView.paddingStart + start, claView.paddingTop, claView.paddingEnd + start,
            claView.paddingBottom
        )
        // Unlike the flat colour used by the other rows, the start row uses a rounded background
        // in the NORMAL state, with only its bottom corners rounded by trackRadius.
        claView.setClaBackground(ClaRoundStateType.NORMAL) {
            setBgColor(trackBgColor)
            setBottomRightRadius(trackRadius)
            setBottomLeftRadius(trackRadius)
        }
    }
}

//创建轨迹完成
fun detailTrackFinishDelegate(start: Int, @ColorInt trackBgColor: Int): DetailTrackFinishDelegate {
    return DetailTrackFinishDelegate { claView ->
        claView.setBackgroundColor(trackBgColor)
        claView.setPadding(claView.paddingStart + start, claView.paddingTop, claView.paddingEnd + start, claView.paddingBottom)
    }
}

//创建正在进行的轨迹
fun detailTrackDoingDelegate(start: Int, @ColorInt trackBgColor: Int): DetailTrackDoingDelegate {
    return DetailTrackDoingDelegate { claView ->
        claView.setBackgroundColor(trackBgColor)
        claView.setPadding(claView.paddingStart + start, claView.paddingTop, claView.paddingEnd + start, claView.paddingBottom)
    }
}

//创建轨迹标题
fun detailTrackTitle(start: Int, trackRadius: Float, @ColorInt trackBgColor: Int): MealOrderDetailTrackTitleDelegate {
    return MealOrderDetailTrackTitleDelegate(start, trackRadius, trackBgColor)
}

fun detailTrackDelegateList(
    padStartAndEnd: Int,
    trackRadius: Float,
    @ColorInt trackBgColor: Int
): List<MultiAdapterDelegateAbs<AdapterInf>> {
    // Every row gets the same padStartAndEnd, trackRadius and trackBgColor, so insets and colour
    // match across the whole track.
    return listOf(
        detailTrackTitle(padStartAndEnd, trackRadius, trackBgColor),
        detailTrackDelegate(padStartAndEnd, trackBgColor),
        detailTrackFinishDelegate(padStartAndEnd, trackBgColor),
        detailTrackDoingDelegate(padStartAndEnd, trackBgColor),
        detailTrackStartDelegate(padStartAndEnd, trackRadius, trackBgColor)
    )
}
