package com.zendenor.order;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zendenor.base.approval.entity.DetailAdapterInf2;
import com.zendenor.net.entity.Resource;
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity;
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity;
import com.zendenor.order.vm.OrderRepo;
import com.zendenor.order.vm.OrderViewModel;
import com.zendenor.testing.JobTestBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Before;

/**
 * zhangwei logged in through the stand-in server. The order lists sit in a SmartRefreshLayout, which
 * can't attach here, so most jobs go through the repository and view model that the screens use.
 */
public abstract class OrderTestBase extends JobTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String OTHER = "lina";
    static final String OTHER_PASSWORD = "Lina2024cd";

    protected OrderRepo repo;

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
        repo = new OrderRepo();
    }

    protected OrderViewModel viewModel() {
        return new OrderViewModel(app);
    }

    /** The order as the server holds it now. */
    protected JsonObject order(String orderNo) {
        for (JsonObject o : server.state().records("orders")) {
            if (orderNo.equals(o.get("orderNo").getAsString())) return o;
        }
        return null;
    }

    protected int status(String orderNo) {
        return order(orderNo).get("orderStatus").getAsInt();
    }

    // ---------------------------------------------------------------- requests from Java

    /** The last (completed) resource of a Flow request. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static <T> Resource<T> result(Flow<Resource<T>> flow) {
        List<Resource<T>> all = suspended(cont -> FlowKt.toList(flow, new ArrayList<>(), (Continuation) cont));
        return all.get(all.size() - 1);
    }

    // ---------------------------------------------------------------- detail rows

    /** The status line at the top of a detail list. */
    protected static String statusOf(List<? extends DetailAdapterInf2> rows) {
        for (DetailAdapterInf2 row : rows) {
            if (row instanceof MealOrderDetailStatusEntity) return ((MealOrderDetailStatusEntity) row).getStatusName();
        }
        throw new AssertionError("no status row");
    }

    /** The value of the "name: value" row with that name. */
    protected static String valueOf(List<? extends DetailAdapterInf2> rows, String name) {
        for (DetailAdapterInf2 row : rows) {
            if (row instanceof MealOrderDetailPersonEntity && name.equals(((MealOrderDetailPersonEntity) row).getName())) {
                return ((MealOrderDetailPersonEntity) row).getValue();
            }
        }
        throw new AssertionError("no row " + name);
    }
}
