package com.zendenor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.zendenor.base.App;
import com.zendenor.base.widget.MultiPhotoView;
import com.zendenor.material.ui.ApplySuccessAty;
import com.zendenor.material.ui.MaterialPermitListAty;
import com.zendenor.material.ui.ReleasePassApplyAty;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.utils.app.ARouterUtil;
import com.zendenor.utils.photo.PickMediaUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My release permits (我的放行单), opened by its route as the home menu does: a company with no permits
 * still gets the list's content, with 出行记录 in the title bar and the apply button, which opens the
 * application; submitted with a photo, it opens the success screen once and the list shows the permit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MaterialPermitListTest extends SuppliesTestBase {

    @Test
    public void aCompanyWithNoPermitsAppliesAndSeesItsPermitListed() throws IOException {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        ARouterUtil.INSTANCE.getRouter().build("/materialPermit/materialPermitListAty").navigation(app);
        MaterialPermitListAty list = openNext(MaterialPermitListAty.class);

        awaitText(list, "物品放行申请");
        assertTrue(texts(list).contains("出行记录"));

        textView(list.getWindow().getDecorView(), "物品放行申请").performClick();
        ReleasePassApplyAty apply = openNext(ReleasePassApplyAty.class);
        ((EditText) apply.findViewById(R.id.edReason)).setText("设备送修");
        apply.findViewById(R.id.tvTripTime).performClick();
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) apply.findViewById(R.id.edMaterialList)).setText("笔记本电脑2台");
        File photo = new File(app.getCacheDir(), "goods.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // the picker's result, as the photo view's pick callback hands it on
        ((MultiPhotoView) apply.findViewById(R.id.ivPhoto)).getAddPhotoAdapter()
                .refreshData(List.of(new PickMediaUtil.PictureBean(1, photo.getPath(), photo.getPath(), false, "goods.jpg")), false);
        apply.findViewById(R.id.tvNewApply).performClick();

        nextStarted(ApplySuccessAty.class);
        await("the application to close", apply::isFinishing);
        awaitText(list, "笔记本电脑2台");
        assertEquals(1, server.state().records("materialReleases").size());
    }
}
