package com.zendenor.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.net.entity.Resource;
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf;
import com.zendenor.supplies.apply.entity.SuppliesQrConfirmEntity;
import com.zendenor.supplies.apply.vm.SuppliesVm;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: writing off a pick-up code (核销), as VerifySuppliesCodeFragment does it through SuppliesVm:
 * the code's claim is shown with its footer, then written off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SuppliesVerifyTest extends SuppliesTestBase {

    /** A claim of two A4 packs made through the server; answers its pick-up code. */
    private String claimPaper() {
        JsonObject item = new JsonObject();
        item.addProperty("materialId", 1);
        item.addProperty("quantity", 2);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("reason", "打印合同");
        body.add("materialList", items);
        JsonObject answer = call("POST", "material/v1/material-apply", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("claim refused: " + answer);
        return answer.getAsJsonObject("data").get("rand").getAsString();
    }

    private static String footer(Resource<Pair<Long, List<SuppliesQrAdapterInf>>> detail) {
        List<SuppliesQrAdapterInf> rows = detail.getData().getSecond();
        return ((SuppliesQrConfirmEntity) rows.get(rows.size() - 1)).getTitle();
    }

    @Test
    public void aScannedCodeShowsTheClaimAndIsWrittenOff() {
        String rand = claimPaper();
        SuppliesVm vm = new SuppliesVm(app);

        Resource<Pair<Long, List<SuppliesQrAdapterInf>>> detail = observed(vm.loadQrCodeDetail(rand));
        assertTrue(detail.getSuccess());
        assertEquals("确认核销", footer(detail));
        long id = detail.getData().getFirst();

        boolean verified = suspended(c -> vm.verifyQrCode(id, c));

        assertTrue(verified);
        assertEquals(2, server.state().record("suppliesRecords", String.valueOf(id)).get("orderStatus").getAsInt());
        assertEquals("已核销", footer(observed(new SuppliesVm(app).loadQrCodeDetail(rand))));
    }

    @Test
    public void aClaimIsWrittenOffOnlyOnce() {
        String rand = claimPaper();
        SuppliesVm vm = new SuppliesVm(app);
        long id = observed(vm.loadQrCodeDetail(rand)).getData().getFirst();
        assertTrue(suspended(c -> vm.verifyQrCode(id, c)));

        boolean again = suspended(c -> new SuppliesVm(app).verifyQrCode(id, c));

        assertFalse(again);
    }

    @Test
    public void anUnknownCodeIsNotFound() {
        Resource<Pair<Long, List<SuppliesQrAdapterInf>>> detail = observed(new SuppliesVm(app).loadQrCodeDetail("SP0000"));

        assertFalse(detail.getSuccess());
        assertTrue(claims().isEmpty());
    }
}
