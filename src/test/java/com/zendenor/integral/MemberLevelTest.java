package com.zendenor.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zendenor.base.App;
import com.zendenor.integral.ui.MemberLevelAty;
import com.zendenor.integral.ui.SignInActivity;
import com.zendenor.work.WorkTestBase;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member level job (我的等级), opened by the grade icon beside the points of the points screen: the
 * grades show as banner pages, starting at the user's own grade with its benefits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MemberLevelTest extends WorkTestBase {

    @Test
    public void theLevelScreenShowsTheUsersGradeAndItsBenefits() {
        SignInActivity points = open(SignInActivity.class, new Intent(app, SignInActivity.class));
        TextView total = points.findViewById(R.id.tvIntegral);
        await("the grade icon", () -> total.getCompoundDrawables()[2] != null);
        total.performClick();
        MemberLevelAty level = openNext(MemberLevelAty.class);

        awaitText(level, "会议室折扣");
        // the centre page of the banner is the user's grade (V2), marked as the current one
        ViewPager2 pager = ((Banner<?, ?>) level.findViewById(R.id.banner)).getViewPager2();
        TextView centre = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                .itemView.findViewById(R.id.tvName);
        assertEquals("白银会员", centre.getText().toString());
        assertTrue(((android.view.View) centre.getParent()).findViewById(R.id.tvCurrent).isShown());
    }
}
