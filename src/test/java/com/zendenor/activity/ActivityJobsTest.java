/*
 * Walks the activity module's jobs end to end against the test server. List and sign-up calls go
 * straight to ActivityVm through suspended, while details, articles and announcements are opened
 * through RouterJump and read from the screen's view texts once they have loaded. Writes are
 * confirmed on the server's side by counting or reading its records, such as activityEnrolls and
 * consults. The sign-up tests share activity ids with the server's data, so their outcomes depend
 * on how many sign-ups each activity already holds.
 */
package com.zendenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zendenor.activity.bean.ActivityJoinBean;
import com.zendenor.activity.ui.ActivityDetailsAty;
import com.zendenor.activity.ui.AnnouncementDetailsAty;
import com.zendenor.activity.ui.InformationDetailsAty;
import com.zendenor.activity.vm.ActivityVm;
import com.zendenor.base.App;
import com.zendenor.base.bean.ActivityListAdapterInf;
import com.zendenor.base.bean.ActivityListEntity2;
import com.zendenor.base.bean.ActivityListTitle;
import com.zendenor.base.bean.InformationBean;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.net.entity.Resource;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.testing.Awaits;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The activity module's jobs: the activity list (job 1, through the view model its fragments use),
 * an activity's details and signing up (job 2), information lists, their type tabs and articles (jobs 3-4) and
 * announcements (job 5). Detail screens are opened the way the app opens them (RouterJump).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActivityJobsTest extends SuppliesTestBase {

    @Test
    public void theActivityListPutsTheNextActivityFirst() {
        // listActivity2 is given 1 and 10 with the continuation; the rows mix title entries and
        // activity entries behind one interface.
        List<ActivityListAdapterInf> rows = list(suspended(c -> new ActivityVm(app).listActivity2(1, 10, c)));

        assertEquals("最近活动", ((ActivityListTitle) rows.get(0)).getTitle());
        // Six rows in all, written as two groups of three, with a title at index 0 and an activity
        // entity at index 3.
        assertEquals(3 + 3, rows.size());

        // a row of 全部活动 opens its page (h5Url) in the web screen
        ActivityListEntity2 row = (ActivityListEntity2) rows.get(3);
        // The row's open action is invoked with the application as context; the started intent's
        // key_web_url must be the server base plus the h5 detail path and the row's id, for
        // example id 7 gives ...index?id=7.
        row.getOpenDetail().invoke(app);
        assertEquals(server.baseUrl() + "/h5/activity/#/pages/activity-detail/index?id=" + row.getId(), nextStarted().getStringExtra("key_web_url"));
    }

    @Test
    public void theDetailsScreenShowsTheActivityAndSigningUpIsKept() {
        RouterJump.INSTANCE.launchActivityDetails(app, "1");
        ActivityDetailsAty details = openNext(ActivityDetailsAty.class);
        // The details load after the screen opens, so the text is polled for instead of read at
        // once.
        Awaits.await("the details", () -> texts(details.getWindow().getDecorView()).contains("园区春季健步走"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("立即报名"));

        // The open details screen is passed as the first argument of joinActivity.
        Resource<ActivityJoinBean> joined = suspended(c -> new ActivityVm(app).joinActivity(details, "1", "张伟", "13800000001", c));

        assertTrue(joined.getData().getFlag());
        assertEquals(1, server.state().records("activityEnrolls").size());
        // A second sign-up with the same name and phone for the same activity is not a success.
        assertFalse(SuppliesTestBase.<Resource<ActivityJoinBean>>suspended(c -> new ActivityVm(app).joinActivity(details, "1", "张伟", "13800000001", c)).getSuccess());
    }

    @Test
    public void aFullOrClosedActivityRefusesSignUps() {
        RouterJump.INSTANCE.launchActivityDetails(app, "2");
        ActivityDetailsAty details = openNext(ActivityDetailsAty.class);
        // The first user's sign-up to activity 2 is accepted before the user is switched.
        assertTrue(SuppliesTestBase.<Resource<ActivityJoinBean>>suspended(c -> new ActivityVm(app).joinActivity(details, "2", "张伟", "13800000001", c)).getSuccess());
        loginAs("lina", "Lina2024cd");

        assertFalse(SuppliesTestBase.<Resource<ActivityJoinBean>>suspended(c -> new ActivityVm(app).joinActivity(details, "2", "李娜", "13800000002", c)).getSuccess());
        // A second user is refused on activity 2 and on activity 3.
        assertFalse(SuppliesTestBase.<Resource<ActivityJoinBean>>suspended(c -> new ActivityVm(app).joinActivity(details, "3", "李娜", "13800000002", c)).getSuccess());
        // Only the one accepted sign-up was written.
        assertEquals(1, server.state().records("activityEnrolls").size());
    }

    @Test
    public void informationIsListedByTypeAndReadingCountsAView() {
        // The third argument "2" narrows the list to one type, which holds exactly one article.
        List<InformationBean> policies = list(suspended(c -> new ActivityVm(app).getInformationList(1, 10, "2", null, c)));
        assertEquals(1, policies.size());
        assertEquals("两江新区企业扶持政策解读", policies.get(0).getName());

        RouterJump.INSTANCE.launchInformationDetails(app, "1");
        InformationDetailsAty article = openNext(InformationDetailsAty.class);

        Awaits.await("the article", () -> texts(article.getWindow().getDecorView()).contains("园区人才公寓申请指南"));
        // Opening article 1 leaves its browse count on the server at 13.
        assertEquals(13, server.state().record("consults", "1").get("browse").getAsInt());
    }

    /** Discover's information tab (资讯): a tab for each information type, the first listing its articles. */
    @Test
    public void theInformationTabsAreTheTypesEachListingItsArticles() {
        // A set-up host activity gives the fragment somewhere to attach; commitNow adds it at
        // once, so its view exists before the waits start.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment news = (Fragment) ARouterUtil.INSTANCE.navigation("/activity/CqcyInformationListFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();

        // The tab titles appear first; the article only once the first tab has loaded its list.
        awaitText(host, "政策解读");
        assertTrue(texts(host).contains("园区服务"));
        awaitText(host, "园区人才公寓申请指南");
    }

    @Test
    public void anAnnouncementOpensWithItsText() {
        RouterJump.INSTANCE.launchAnnouncementDetailAty(app, "2");
        AnnouncementDetailsAty notice = openNext(AnnouncementDetailsAty.class);

        Awaits.await("the announcement", () -> texts(notice.getWindow().getDecorView()).contains("消防演练通知"));
        assertTrue(texts(notice.getWindow().getDecorView()).contains("周三下午3点全园区消防演练"));
    }
}
