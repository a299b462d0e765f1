/*
 * Packs the content, image list, image type and image URL into a request body and passes it to
 * sendCommentPocket when invoked on a CommentService.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import retrofit2.Call

class SendCommentFollowLambda(
    private val content: String?,
    private val imageList: MutableList<String>,
    private val imgType: Int,
    private val imgUrl: String?
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<FlagIdBean>> {
        // Unlike SendCommentConsultLambda, this sends content without trimming, and the nullable
        // content and imgUrl go to BodyBuilder as they are.
        return sendCommentPocket(
            BodyBuilder.build(
                "content" to content,
                "imageList" to imageList,
                "imgType" to imgType,
                "imgUrl" to imgUrl
            )
        )
    }
}
