/*
 * Checks the tab host's pages. Discover is tested inside the real MainActivity after a later
 * start. Space and Shop are tested by placing their route-looked-up fragments into a bare activity
 * through the host helper. The tab helper climbs from a label to the TabLayout's own tab view,
 * because only that view switches or reselects a tab. Some tests post data through the API and
 * expect it to appear after a reload, which ties the UI to the stub server's shared state.
 */
package com.zendenor.scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.scaffold.fragment.DiscoverNewFragment;
import com.zendenor.scaffold.ui.MainActivity;
import com.zendenor.testing.Awaits;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tabs of the tab host: Discover as this host shows it among its home tabs; Space and Shop,
 * which other hosts list, through the route lookups the tab host uses for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TabsJobsTest extends ScaffoldTestBase {

    @Test
    public void theDiscoverTabShowsFollowGroupsActivitiesNewsAndTopics() {
        signIn();
        MainActivity main = laterStart();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        awaitText(main, "发现");

        // The label itself is not clickable; the enclosing tab view receives the tap.
        tab(textView(main.getWindow().getDecorView(), "发现")).performClick();
        Awaits.await("the discover page", () -> texts(main).containsAll(List.of("关注", "小组", "活动", "资讯", "话题")));
        // DiscoverNewFragment is looked up among MainFragment's child fragments; orElseThrow fails
        // the test if it was never added.
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("MainFragment")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscoverNewFragment).findFirst().orElseThrow();
        assertTrue(discover.isResumed());
    }

    /** Tapping the selected Discover tab twice in a row reloads the page of its current tab. */
    @Test
    public void aDoubleTapOnTheDiscoverTabRefreshesTheFollowFeed() {
        signIn();
        MainActivity main = laterStart();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        awaitText(main, "发现");
        View discoverTab = tab(textView(main.getWindow().getDecorView(), "发现"));
        discoverTab.performClick();
        awaitText(main, "园区的银杏黄了");

        // The post is made through the API after the feed has loaded, so its text can only show up
        // if the double tap reloads the feed.
        JsonObject post = new JsonObject();
        post.addProperty("discussContent", "周五园区篮球赛，欢迎报名");
        call("POST", "community/v1/discuss", post);
        // The first tap here selects nothing new, since Discover is already selected; the pair
        // counts as a double tap on the selected tab.
        discoverTab.performClick();
        discoverTab.performClick();

        awaitText(main, "周五园区篮球赛，欢迎报名");
    }

    @Test
    public void theSpaceTabListsTheResourceTypesAndOpensOne() {
        signIn();
        AppCompatActivity host = host("/scaffold/SpaceNewFragment");
        awaitText(host, "场地");
        assertTrue(texts(host).contains("餐饮"));

        View row = textView(host.getWindow().getDecorView(), "场地");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent rooms = nextStarted(com.zendenor.meeting.ui.ResourceSpaceAty.class);
        // The row passes the resource type's id, "2" for this one, and its name as string extras.
        assertEquals("2", rooms.getStringExtra("CLICK_WITH_ID"));
        assertEquals("场地", rooms.getStringExtra("CLICK_WITH_NAME"));
    }

    @Test
    public void theShopTabShowsTheMallAndTheParkNews() {
        // No sign-in is needed for the Shop page to load its tabs.
        AppCompatActivity host = host("/scaffold/ShopNewFragment");
        awaitText(host, "商城");
        assertTrue(texts(host).containsAll(List.of("运营活动", "灵感公园", "政策资讯")));
        TabLayout tabs = host.findViewById(com.zendenor.scaffold.R.id.tabLayout);
        // Four tabs are expected, the mall page among them alongside the three labels checked
        // above.
        assertEquals(4, tabs.getTabCount());
        // The mall is the web page (its address is the saved mall address).
        Fragment shop = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shop.getChildFragmentManager().getFragments().get(0) instanceof com.zendenor.web.ui.JsBridgeWebFragment);
    }

    /** The tab view (TabLayout's own) that holds this label. */
    private static View tab(View label) {
        View v = label;
        while (!(v.getParent().getParent() instanceof TabLayout)) v = (View) v.getParent();
        return v;
    }

    /** A screen that holds the fragment the route lookup gives, as the tab host does. */
    private static AppCompatActivity host(String path) {
        // A plain AppCompatActivity stands in for the tab host; it is set up fully before the
        // fragment is added.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = (Fragment) ARouterUtil.INSTANCE.navigation(path);
        // commitNow attaches the fragment synchronously, so its views exist once this returns and
        // the idle pass has run its first work.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Awaits.idle();
        return activity;
    }
}
