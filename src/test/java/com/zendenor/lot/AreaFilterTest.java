package com.zendenor.lot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenor.base.App;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.lot.base.R;
import com.zendenor.lot.base.entity.AreaFilterEntity;
import com.zendenor.lot.base.vm.BaseLotVm;
import com.zendenor.lot.base.widget.AreaFilterDialog;
import com.zendenor.lot.base.widget.AreaFilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1 of the lot base: filtering devices by building, floor and door plates (区域筛选). The screens
 * that hold the filter are not in the tree, so the filter bar and its panel sit in a plain activity
 * and are bound to the lot view model as those screens bind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AreaFilterTest extends ParkTestBase {

    @Test
    public void aBuildingAFloorAndSeveralDoorsAreChosen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AreaFilterView bar = new AreaFilterView(host, null);
        AreaFilterDialog panel = new AreaFilterDialog(host, null);
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(panel);
        host.setContentView(root);
        panel.bind(new ViewModelProvider(host).get(BaseLotVm.class), bar);
        List<List<String>> confirmed = new ArrayList<>();
        panel.setConfirmListener((build, floor, doors) -> {
            // A building or a floor is confirmed on its tap too, before any door is chosen.
            if (doors != null) confirmed.add(doors.stream().map(AreaFilterEntity::getName).collect(Collectors.toList()));
            return Unit.INSTANCE;
        });
        RecyclerView items = panel.findViewById(R.id.rvData);

        bar.getChildAt(0).performClick();
        pick(items, "A栋");
        bar.getChildAt(1).performClick();
        pick(items, "1层");
        bar.getChildAt(2).performClick();
        pick(items, "101室");
        pick(items, "103室");
        panel.findViewById(R.id.tvSure).performClick();
        idle();

        assertEquals(List.of(List.of("101室", "103室")), confirmed);
        assertEquals("A栋", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("1层", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void anotherBuildingDropsTheFloorAndDoors() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AreaFilterView bar = new AreaFilterView(host, null);
        AreaFilterDialog panel = new AreaFilterDialog(host, null);
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(panel);
        host.setContentView(root);
        panel.bind(new ViewModelProvider(host).get(BaseLotVm.class), bar);
        RecyclerView items = panel.findViewById(R.id.rvData);

        bar.getChildAt(0).performClick();
        pick(items, "A栋");
        bar.getChildAt(1).performClick();
        pick(items, "1层");
        Thread.sleep(700); // a label ignores a second tap within 600 ms
        bar.getChildAt(0).performClick();
        pick(items, "B栋");

        assertEquals("B栋", bar.getCurSelectBuild().get(0).getName());
        assertNull(bar.getCurSelectFloor());
        assertEquals("", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    /** Waits for the panel to list the item, then taps it. */
    private static void pick(RecyclerView items, String name) {
        View[] found = new View[1];
        await(name + " in the panel", () -> {
            for (int i = 0; i < items.getChildCount(); i++) {
                View v = items.getChildAt(i);
                if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) found[0] = v;
            }
            return found[0] != null;
        });
        found[0].performClick();
        idle();
    }
}
