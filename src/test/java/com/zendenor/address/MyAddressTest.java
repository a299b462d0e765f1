/*
 * Covers the delivery-address job in two ways. The list and edit screens are driven by clicks: a
 * row's edit icon opens the edit screen, saving closes it, and the delete icon removes the row.
 * Each step is checked against the server's addresses records. Creating addresses goes straight
 * through AddressVm, checking that a new default clears the old one and that a bad mobile number
 * writes nothing.
 */
package com.zendenor.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.address.ui.EditAddressAty;
import com.zendenor.address.ui.MyAddressListAty;
import com.zendenor.address.vm.AddressVm;
import com.zendenor.base.App;
import com.zendenor.base.bean.MyAddressBean;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The job of the address module: my delivery addresses (我的地址) - listed, edited, deleted on the
 * screens; created through the view model that the edit screen uses (its region comes from the
 * picker dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyAddressTest extends ParkTestBase {

    @Test
    public void myAddressesAreListedEditedAndDeleted() {
        ARouterUtil.INSTANCE.getRouter().build("/address/MyAddressListAty").navigation(app);
        MyAddressListAty list = openNext(MyAddressListAty.class);
        // The row shows name and phone joined by a space; waiting on it means the list has loaded.
        awaitText(list, "张伟 13800000001");
        assertTrue(texts(list).contains("重庆市重庆市渝北区金开大道68号川银科技园A栋"));

        // Edit: the pencil of the row opens the edit screen with the address.
        RecyclerView rows = list.findViewById(R.id.rvAddress);
        // Row 0 is the address with id 1, which the later checks read back by id.
        rows.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        EditAddressAty edit = openNext(EditAddressAty.class);
        ((EditText) edit.findViewById(R.id.edAddress)).setText("金开大道99号B栋");
        edit.findViewById(R.id.tvSave).performClick();
        // The screen closes only after the save, so its finishing marks the write as done.
        await("the edit saved", () -> edit.isFinishing());
        assertEquals("金开大道99号B栋", address(1).get("streetAddress").getAsString());

        // Delete: the row goes, on the server and on the screen.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        // address returns null once record 1 is gone, and the screen then shows its empty text.
        await("the address deleted", () -> address(1) == null);
        awaitText(list, "暂无收货地址");
    }

    @Test
    public void aNewDefaultAddressTakesOverTheDefault() {
        AddressVm vm = new AddressVm(app);

        // The true argument asks for the new address to be the default.
        boolean added = suspended(c -> vm.addAddress("李雷", "13900000009", "四川省", "成都市", "武侯区", "天府大道1号", true, c));

        assertTrue(added);
        List<MyAddressBean> mine = list(suspended(c -> vm.loadMyAddressList(1, 10, c)));
        assertEquals("李雷", mine.get(0).getName());
        assertTrue(mine.get(0).getDefaultAddress());
        // The address listed second no longer carries the default flag, so only one default
        // remains.
        assertFalse(mine.get(1).getDefaultAddress());
    }

    @Test
    public void aWrongMobileNumberIsRefused() {
        AddressVm vm = new AddressVm(app);

        // A five-digit mobile number makes addAddress return false.
        boolean added = suspended(c -> vm.addAddress("李雷", "12345", "四川省", "成都市", "武侯区", "天府大道1号", false, c));

        assertFalse(added);
        // The record count is unchanged, so nothing was written for the refused address.
        assertEquals(1, recordsOf("addresses", 1).size());
    }

    /**
     * Linear scan of the server's address records by id; null when no record has that id.
     */
    private JsonObject address(int id) {
        for (JsonObject o : server.state().records("addresses")) {
            if (o.get("id").getAsInt() == id) return o;
        }
        return null;
    }
}
