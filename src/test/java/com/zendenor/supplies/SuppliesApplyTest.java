/*
 * Drives the supplies claim through the list screen and through SuppliesVm directly, then checks
 * the result against the stub server's records. The first test goes from the home menu button to
 * the list, picks a row, opens the confirm screen and submits. The other two call the view model
 * without any screen. One checks that a claim over stock is refused as a whole. The other checks
 * that earlier choices are kept and that out-of-stock rows are disabled on a later page.
 */
package com.zendenor.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.widget.MenuCenterButton;
import com.zendenor.supplies.apply.R;
import com.zendenor.supplies.apply.entity.SuppliesListEntity;
import com.zendenor.supplies.apply.ui.SuppliesApplyAty;
import com.zendenor.supplies.apply.ui.SuppliesListAty;
import com.zendenor.supplies.apply.vm.SuppliesVm;
import com.zendenor.testing.Awaits;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: claiming supplies (物资申领), entered from the home menu (34): supplies chosen on the list
 * are claimed on the confirm screen (SuppliesApplyAty) that its 下一步 opens. The rules are read
 * through the view model that the list and search screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SuppliesApplyTest extends SuppliesTestBase {

    /**
     * Loads page 1 of 10 rows, unfiltered when keyword is null. A fresh empty counts map is passed
     * each time, so no earlier quantities carry into the page.
     */
    private List<SuppliesListEntity> page(SuppliesVm vm, Map<Long, SuppliesListEntity> selected, String keyword) {
        Map<Long, SuppliesListEntity> nums = new HashMap<>();
        return list(suspended(c -> vm.loadSuppliesList(1, 10, selected, nums, false, keyword, c)));
    }

    @Test
    public void suppliesChosenOnTheListAreClaimedOnTheConfirmScreen() {
        MenuCenterButton menu = new MenuCenterButton(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), null);
        menu.bind(new HomeMenuAuthBean(34, "物资申领", true, null, null, true, false));
        menu.jump();
        SuppliesListAty list = openNext(SuppliesListAty.class);
        awaitText(list, "中性笔");
        // The second row is taken by position, and the next line checks that it really is the pens
        // before it is clicked.
        View pens = ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(1);
        assertTrue(texts(pens).contains("中性笔"));
        // The row click selects the pens and the two adds raise the count, giving the "x3" that
        // the confirm screen is expected to show.
        pens.findViewById(R.id.clContent).performClick();
        pens.findViewById(R.id.ivAdd).performClick();
        pens.findViewById(R.id.ivAdd).performClick();
        idle();

        // 已选 shows the selection, 下一步 opens the confirm screen with it.
        list.findViewById(R.id.tvSelected).performClick();
        // The 已选 dialog must list the pens before 下一步 is used.
        assertTrue(texts(dialogView(shownDialog(list))).contains("中性笔"));
        list.findViewById(R.id.tvNext).performClick();
        SuppliesApplyAty confirm = openNext(SuppliesApplyAty.class);
        assertTrue(texts(confirm).toString(), texts(confirm).contains("x3"));
        ((EditText) confirm.findViewById(R.id.etReason)).setText("部门会议用");
        confirm.findViewById(R.id.tvSubmit).performClick();
        // Submitting sends the request off the main thread, so the test polls the server's records
        // instead of reading them at once.
        Awaits.await("the claim on the server", () -> !claims().isEmpty());

        JsonObject claim = claims().get(0);
        assertEquals("部门会议用", claim.get("reason").getAsString());
        // A new claim is stored with status 1, and the write-off in SuppliesVerifyTest moves it to
        // 2.
        assertEquals(1, claim.get("orderStatus").getAsInt());
        // Material 2 drops from the 50 the refusal test sees to 47, three fewer.
        assertEquals(47, stock("2"));
        Awaits.await("the confirm screen closing", confirm::isFinishing);
    }

    @Test
    public void aClaimBeyondTheStockIsRefusedAndTakesNothing() {
        SuppliesVm vm = new SuppliesVm(app);
        List<SuppliesListEntity> all = page(vm, new HashMap<>(), null);
        SuppliesListEntity folders = all.get(2);
        SuppliesListEntity pens = all.get(1);
        folders.setCurNum(6);
        pens.setCurNum(1);

        // Six of the third row is more than its stock of 5. The pens, though within stock, are
        // asked for in the same call.
        boolean done = suspended(c -> vm.applySupplies("整理档案", Arrays.asList(pens, folders), c));

        // The refusal is all or nothing: no claim record is made and neither stock moves, not even
        // for the pens.
        assertFalse(done);
        assertTrue(claims().isEmpty());
        assertEquals(5, stock("3"));
        assertEquals(50, stock("2"));
    }

    @Test
    public void theListKeepsEarlierChoicesAndDisablesSuppliesOutOfStock() {
        SuppliesVm vm = new SuppliesVm(app);
        // The keyword search finds the row that is then marked as already chosen.
        SuppliesListEntity chosen = page(vm, new HashMap<>(), "打印纸").get(0);
        Map<Long, SuppliesListEntity> selected = new HashMap<>();
        selected.put(chosen.getId(), chosen);

        List<SuppliesListEntity> all = page(vm, selected, null);

        // The row chosen under the search comes back selected on the unfiltered page, and the
        // others do not.
        assertTrue(all.get(0).getSelect());
        assertFalse(all.get(1).getSelect());
        // The fourth row is out of stock, so it is disabled, and its count still reads 1.
        assertTrue(all.get(3).getDisable());
        assertEquals(1, all.get(3).getCurNum());
    }
}
