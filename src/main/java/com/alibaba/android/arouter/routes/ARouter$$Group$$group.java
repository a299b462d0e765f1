/*
 * Fills the route table with the seven activities of the route group named group. All are keyed by
 * mixed-case paths, with the default priority -1 and the default extras value Integer.MIN_VALUE.
 * Several keys name something other than their class, so the key string, not the class name, is
 * what callers must use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.topic.ui.ContentFollowDetailAty;
import com.zendenor.topic.ui.GroupArticleDetailsAty2;
import com.zendenor.topic.ui.MoreGroupActivity;
import com.zendenor.topic.ui.MyGroupActivity;
import com.zendenor.topic.ui.QuesstionDetailsAty;
import com.zendenor.topic.ui.WriteIdeaAty;
import com.zendenor.topic.ui.WriteIdeaListAty;

import java.util.Map;

public class ARouter$$Group$$group implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in ContentFollowDetailsAty while the class is ContentFollowDetailAty. The map
    // lookup uses this exact key, so the extra s is part of the path.
    atlas.put("/group/ContentFollowDetailsAty", RouteMeta.build(RouteType.ACTIVITY, ContentFollowDetailAty.class, "/group/contentfollowdetailsaty", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/MineGroupList", RouteMeta.build(RouteType.ACTIVITY, MyGroupActivity.class, "/group/minegrouplist", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/MoreGroupList", RouteMeta.build(RouteType.ACTIVITY, MoreGroupActivity.class, "/group/moregrouplist", "group", null, -1, Integer.MIN_VALUE));
    // The key QuestionDetails is spelled differently from the class QuesstionDetailsAty, and
    // callers use the key.
    atlas.put("/group/QuestionDetails", RouteMeta.build(RouteType.ACTIVITY, QuesstionDetailsAty.class, "/group/questiondetails", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/TopicArticleDetailsAty", RouteMeta.build(RouteType.ACTIVITY, GroupArticleDetailsAty2.class, "/group/topicarticledetailsaty", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/WriteIdea", RouteMeta.build(RouteType.ACTIVITY, WriteIdeaAty.class, "/group/writeidea", "group", null, -1, Integer.MIN_VALUE));
    atlas.put("/group/WriteIdeaShowList", RouteMeta.build(RouteType.ACTIVITY, WriteIdeaListAty.class, "/group/writeideashowlist", "group", null, -1, Integer.MIN_VALUE));
  }
}
