/*
 * Tests the service module's convenience-service list and detail against the base class's stub
 * data. The list is opened by route, and its first row's click intent is captured and replayed to
 * open the detail page. Text and layout checks then run there. A tall screen qualifier keeps more
 * rows and tags laid out. One test calls the list's view model directly to check that an id with
 * no detail gives a failed resource.
 */
package com.zendenor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenor.base.App;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.net.entity.Resource;
import com.zendenor.service.bean.ServiceAdapterInf;
import com.zendenor.service.ui.ConvenienceServicesAty;
import com.zendenor.service.ui.ServiceDetailsAty;
import com.zendenor.service.vm.ServiceViewModel;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The job of the service module: browsing the convenience services (便民服务) and a service's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h1600dp")
public class ConvenienceServicesTest extends ParkTestBase {

    @Test
    public void servicesOnSaleAreListedAndOneIsShownInDetail() {
        // The list is reached through the router with the application context; openNext then
        // resolves the started activity.
        ARouterUtil.INSTANCE.getRouter().build("/service/ConvenienceServicesAty").navigation(app);
        ConvenienceServicesAty list = openNext(ConvenienceServicesAty.class);
        awaitText(list, "园区洗衣店");
        assertTrue(texts(list).contains("便利超市"));
        // This service is expected to be missing from the list while the two others are present.
        assertFalse(texts(list).contains("快修鞋铺"));

        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).performClick();
        // The click only records an intent under Robolectric, so the detail page is built from it
        // explicitly. Its string id "1" belongs to the first row.
        Intent intent = nextStarted();
        assertEquals("1", intent.getStringExtra("key_string_id"));
        ServiceDetailsAty details = open(ServiceDetailsAty.class, intent);

        awaitText(details, "09:00-21:00");
        assertTrue(texts(details).contains("园区洗衣店"));
        assertTrue(texts(details).contains("川银科技园A栋1层102"));
        assertTrue(texts(details).contains("023-61234567"));
    }

    @Test
    public void aServiceShowsItsTagsSideBySide() {
        ARouterUtil.INSTANCE.getRouter().build("/service/ConvenienceServicesAty").navigation(app);
        ConvenienceServicesAty list = openNext(ConvenienceServicesAty.class);
        awaitText(list, "园区洗衣店");
        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).performClick();
        ServiceDetailsAty details = open(ServiceDetailsAty.class, nextStarted());
        awaitText(details, "上门取送");
        View root = details.getWindow().getDecorView();
        // Side by side means the second tag starts to the right of where the first ends; stacked
        // tags would fail this comparison.
        assertTrue(textView(root, "干洗").getLeft() > textView(root, "洗衣").getRight());
    }

    @Test
    public void aServiceOffSaleHasNoDetail() {
        ARouterUtil.INSTANCE.getRouter().build("/service/ConvenienceServicesAty").navigation(app);
        ConvenienceServicesAty list = openNext(ConvenienceServicesAty.class);
        // The view model is taken from the list activity so it shares that screen's scope.
        ServiceViewModel vm = new ViewModelProvider(list).get(ServiceViewModel.class);

        // observed waits for the LiveData result; asking for id "3" gives a resource whose success
        // flag is false.
        Resource<List<ServiceAdapterInf>> detail = observed(vm.fetchList("3"));

        assertFalse(detail.getSuccess());
    }
}
