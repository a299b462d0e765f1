/*
 * Registers the user group's destinations with the router. loadInto adds one RouteMeta per path
 * key to the map it is given, and the entries are a mix of FRAGMENT and ACTIVITY routes. The
 * router passes its shared route table to loadInto, and from then on navigation to any of these
 * keys resolves to the listed class. Every entry has the same group string, no parameter-type map,
 * priority -1 and an extra value of Integer.MIN_VALUE, so no entry here is marked differently from
 * the others.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zendenor.user.ui.CyLoginActivity;
import com.zendenor.user.ui.CySbpLogin;
import com.zendenor.user.ui.DzgSbpLogin;
import com.zendenor.user.ui.FansFocusAty;
import com.zendenor.user.ui.ForgetPwdActivity;
import com.zendenor.user.ui.LoginActivity;
import com.zendenor.user.ui.LogoffAty;
import com.zendenor.user.ui.LogoffCqcyAty;
import com.zendenor.user.ui.LogoffFailAty;
import com.zendenor.user.ui.LogoffPhoneAty;
import com.zendenor.user.ui.ModifyLoginPasswordAty;
import com.zendenor.user.ui.ModifyPasswordStdAty;
import com.zendenor.user.ui.ModifyPhoneStdAty;
import com.zendenor.user.ui.ModifyUserNameAty;
import com.zendenor.user.ui.RegisterActivity;
import com.zendenor.user.ui.RegisterInfoWriteActivity;
import com.zendenor.user.ui.SbpCyRegisterAty;
import com.zendenor.user.ui.SbpLoginAty;
import com.zendenor.user.ui.SetPwdAty;
import com.zendenor.user.ui.UserInfoAty;
import com.zendenor.user.ui.fragment.MineCySbpFragment;
import com.zendenor.user.ui.fragment.MineFragment;
import com.zendenor.user.ui.fragment.MineFragmentTranssion;
import com.zendenor.user.ui.fragment.MineFragmentTranssionCy;

import java.util.Map;

/**
 * Keeps no state. loadInto can run more than once on the same map, because put with an existing
 * key only replaces the earlier meta.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals (/user/CyMineFragment), while the third argument is all lower
    // case. The target class is MineCySbpFragment, not a name that matches the key. Callers must
    // pass the key spelled exactly, since String keys in a map are compared case-sensitively.
    atlas.put("/user/CyMineFragment", RouteMeta.build(RouteType.FRAGMENT, MineCySbpFragment.class, "/user/cyminefragment", "user", null, -1, Integer.MIN_VALUE));
    // The key ends in Aty, but the class it points to is CySbpLogin, so a search by class name
    // will not find the key.
    atlas.put("/user/CySbpLoginAty", RouteMeta.build(RouteType.ACTIVITY, CySbpLogin.class, "/user/cysbploginaty", "user", null, -1, Integer.MIN_VALUE));
    // The underscore in Cy_sbpRegisterAty is kept in the lower-case path copy. The target class is
    // SbpCyRegisterAty, with its words in a different order from the key.
    atlas.put("/user/Cy_sbpRegisterAty", RouteMeta.build(RouteType.ACTIVITY, SbpCyRegisterAty.class, "/user/cy_sbpregisteraty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/DzgSbpLoginAty", RouteMeta.build(RouteType.ACTIVITY, DzgSbpLogin.class, "/user/dzgsbploginaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/FansFocusAty", RouteMeta.build(RouteType.ACTIVITY, FansFocusAty.class, "/user/fansfocusaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ForgetPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/user/forgetpwdactivity", "user", null, -1, Integer.MIN_VALUE));
    // The key spells LogOff with a capital O and adds Std, while the class is LogoffPhoneAty. The
    // next entry's key uses Logoff, so both spellings are in use in this group.
    atlas.put("/user/LogOffPhoneStdAty", RouteMeta.build(RouteType.ACTIVITY, LogoffPhoneAty.class, "/user/logoffphonestdaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/LogoffAty", RouteMeta.build(RouteType.ACTIVITY, LogoffAty.class, "/user/logoffaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/LogoffCqcyAty", RouteMeta.build(RouteType.ACTIVITY, LogoffCqcyAty.class, "/user/logoffcqcyaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/LogoffFailAty", RouteMeta.build(RouteType.ACTIVITY, LogoffFailAty.class, "/user/logofffailaty", "user", null, -1, Integer.MIN_VALUE));
    // A FRAGMENT route gives the caller an instance of the class rather than launching a screen.
    // This one and the next two are of that kind.
    atlas.put("/user/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/user/minefragment", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/MineFragmentTranssion", RouteMeta.build(RouteType.FRAGMENT, MineFragmentTranssion.class, "/user/minefragmenttranssion", "user", null, -1, Integer.MIN_VALUE));
    // The key ends in a lower-case cy, while the class is MineFragmentTranssionCy. Only the key's
    // spelling matters for lookup.
    atlas.put("/user/MineFragmentTranssioncy", RouteMeta.build(RouteType.FRAGMENT, MineFragmentTranssionCy.class, "/user/minefragmenttranssioncy", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ModifyLoginPasswordAty", RouteMeta.build(RouteType.ACTIVITY, ModifyLoginPasswordAty.class, "/user/modifyloginpasswordaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ModifyPasswordStdAty", RouteMeta.build(RouteType.ACTIVITY, ModifyPasswordStdAty.class, "/user/modifypasswordstdaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ModifyPhoneStdAty", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneStdAty.class, "/user/modifyphonestdaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ModifyUserNameAty", RouteMeta.build(RouteType.ACTIVITY, ModifyUserNameAty.class, "/user/modifyusernameaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/registeractivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/RegisterInfoWriteActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterInfoWriteActivity.class, "/user/registerinfowriteactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/SbpLoginAty", RouteMeta.build(RouteType.ACTIVITY, SbpLoginAty.class, "/user/sbploginaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/SetPwdAty", RouteMeta.build(RouteType.ACTIVITY, SetPwdAty.class, "/user/setpwdaty", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/UserInfoAty", RouteMeta.build(RouteType.ACTIVITY, UserInfoAty.class, "/user/userinfoaty", "user", null, -1, Integer.MIN_VALUE));
    // This path has three segments, but the group is still user, taken from the first segment
    // only. The key is already lower case, so it equals the stored path.
    atlas.put("/user/cy/login", RouteMeta.build(RouteType.ACTIVITY, CyLoginActivity.class, "/user/cy/login", "user", null, -1, Integer.MIN_VALUE));
    // Here the key and the stored path are the same string, because the key has no capitals.
    atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
  }
}
