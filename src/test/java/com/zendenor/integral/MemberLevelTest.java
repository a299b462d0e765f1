package com.zendenor.integral;

import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.integral.ui.MemberLevelAty;
import com.zendenor.utils.app.ARouterUtil;
import com.zendenor.work.WorkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member level job (我的等级), opened by its route as the level icon does: the grades show as
 * banner pages, starting at the user's own grade with its benefits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MemberLevelTest extends WorkTestBase {

    @Test
    public void theLevelScreenShowsTheUsersGradeAndItsBenefits() {
        ARouterUtil.INSTANCE.getRouter().build("/integral/MemberLevelAty").navigation(app);
        MemberLevelAty level = openNext(MemberLevelAty.class);

        awaitText(level, "会议室折扣");
        assertTrue(texts(level).contains("白银会员"));
    }
}
