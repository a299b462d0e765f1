package com.zendenor.material;

import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.material.ui.MaterialPermitListAty;
import com.zendenor.material.ui.ReleasePassApplyAty;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My release permits (我的放行单), opened by its route as the home menu does: a company with no permits
 * still gets the list's content, with 出行记录 in the title bar and the apply button, which opens the
 * application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MaterialPermitListTest extends SuppliesTestBase {

    @Test
    public void aCompanyWithNoPermitsCanApply() {
        ARouterUtil.INSTANCE.getRouter().build("/materialPermit/materialPermitListAty").navigation(app);
        MaterialPermitListAty list = openNext(MaterialPermitListAty.class);

        awaitText(list, "物品放行申请");
        assertTrue(texts(list).contains("出行记录"));

        textView(list.getWindow().getDecorView(), "物品放行申请").performClick();
        nextStarted(ReleasePassApplyAty.class);
    }
}
