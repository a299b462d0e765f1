package com.zendenor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.zendenor.activity.ui.InformationDetailsAty;
import com.zendenor.activity.ui.InformationListAty2;
import com.zendenor.enterprise.ui.AccommodationExpensesActivity;
import com.zendenor.enterprise.ui.BillDetailsActivity;
import com.zendenor.enterprise.ui.EnterpriseServiceAty;
import com.zendenor.enterprise.ui.EnterpriseServiceDetailsAty;
import com.zendenor.enterprise.ui.MineDormitActivity;
import com.zendenor.testing.JobTestBase;
import com.zendenor.utils.app.ARouterUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The layouts that the project wrote hold what their code binds: a list that the code fills draws its
 * rows, a looked-up id is there, and a container that the code hides or clicks holds its views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LayoutBindingTest extends JobTestBase {

    @Before
    public void signIn() {
        loginAs("zhangwei", "Zhang2024ab");
    }

    /** The dormitory bills set an adapter and no layout manager: the layout names it, so the rows draw and open. */
    @Test
    public void dormBillsDrawTheirRowsAndOpenTheirDetails() {
        ARouterUtil.INSTANCE.navigation("/enterprise/Accommodation");
        AccommodationExpensesActivity bills = openNext(AccommodationExpensesActivity.class);
        RecyclerView rows = firstRows(bills);
        rows.getChildAt(0).performClick();
        BillDetailsActivity details = openNext(BillDetailsActivity.class);
        assertTrue(firstRows(details).getChildCount() > 0);
    }

    /** An information row is opened through the view the adapter looks up as R.id.root. */
    @Test
    public void anInformationRowOpensItsDetails() {
        ARouterUtil.INSTANCE.navigation("/activity/InformationListAty");
        InformationListAty2 list = openNext(InformationListAty2.class);
        awaitText(list, "园区人才公寓申请指南");
        RecyclerView rows = firstRows(list);
        rows.getChildAt(0).findViewById(com.zendenor.activity.R.id.root).performClick();
        assertEquals("1", nextStarted(InformationDetailsAty.class).getStringExtra("key_string_id"));
    }

    /** A service row is tapped on its content, which holds the row's views; the service opens. */
    @Test
    public void anEnterpriseServiceRowOpensTheService() {
        ARouterUtil.INSTANCE.navigation("/enterprise/EnterpriseServiceAty");
        EnterpriseServiceAty services = openNext(EnterpriseServiceAty.class);
        awaitText(services, "高新技术企业认定辅导");
        View content = (View) textView(services.getWindow().getDecorView(), "高新技术企业认定辅导").getParent();
        assertEquals(com.zendenor.enterprise.R.id.clContent, content.getId());
        content.performClick();
        EnterpriseServiceDetailsAty details = openNext(EnterpriseServiceDetailsAty.class);
        assertNotNull(details);
    }

    /** With no berth, my dormitory hides the details with their container and shows the empty view's text. */
    @Test
    public void myDormitoryWithoutABerthShowsOnlyTheEmptyView() {
        loginAs("lina", "Lina2024cd");
        ARouterUtil.INSTANCE.navigation("/enterprise/MYApplication");
        MineDormitActivity screen = openNext(MineDormitActivity.class);
        View empty = screen.findViewById(com.zendenor.enterprise.R.id.tvEmptyText);
        await("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(texts(screen).contains("暂无数据"));
        assertFalse(texts(screen).stream().anyMatch(t -> t.contains("null")));
    }

    /** The first shown RecyclerView under the screen, once it has drawn rows. */
    private static RecyclerView firstRows(Activity activity) {
        RecyclerView[] found = new RecyclerView[1];
        await("rows on " + activity.getClass().getSimpleName(), () -> {
            found[0] = rows(activity.getWindow().getDecorView());
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView rows(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = rows(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
