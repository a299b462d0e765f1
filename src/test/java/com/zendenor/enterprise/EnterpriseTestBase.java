package com.zendenor.enterprise;

import androidx.activity.ComponentActivity;
import com.google.gson.JsonObject;
import com.zendenor.approval.ApprovalTestBase;
import com.zendenor.base.bean.TypeBean;
import com.zendenor.enterprise.vm.EnterpriseViewModel;
import com.zendenor.net.entity.Resource;
import java.time.LocalDate;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import org.robolectric.Robolectric;

/**
 * The stand-in server, zhangwei signed in (member of companies 1 and 2, with a dormitory berth);
 * lina is a member of company 2 only and has no berth (stubs/data.json "users", "enterprise").
 */
public abstract class EnterpriseTestBase extends ApprovalTestBase {

    static final String ZHANGWEI = "zhangwei";
    static final String ZHANGWEI_PASSWORD = "Zhang2024ab";
    static final String LINA = "lina";
    static final String LINA_PASSWORD = "Lina2024cd";

    /** The view model the enterprise screens use, as a screen would get it. */
    protected EnterpriseViewModel viewModel() {
        return new EnterpriseViewModel(app);
    }

    /** A started screen to own lifecycle-bound requests. */
    protected ComponentActivity owner() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    /** The server's yes/no answer (TypeBean) to a suspend call of the view model. */
    protected static boolean answer(Function1<Continuation<? super Resource<TypeBean>>, Object> call) {
        Resource<TypeBean> res = suspended(call);
        return res.getData() != null && res.getData().getType();
    }

    /** Tomorrow at 10:00, as the app sends times. */
    protected static String tomorrow() {
        return LocalDate.now().plusDays(1) + " 10:00";
    }

    /** An appointment made through the server as the signed-in user; answers its visitId. */
    protected int appoint(int companyId, String address) {
        JsonObject body = new JsonObject();
        body.addProperty("visitorName", "王五");
        body.addProperty("visitorMobile", "13900000001");
        body.addProperty("visitReason", 1);
        body.addProperty("visitTime", tomorrow());
        body.addProperty("visitCompany", companyId);
        body.addProperty("companyAddress", address);
        JsonObject answer = call("POST", "vit/v1/app/visitor/appointment", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("appointment refused: " + answer);
        return answer.getAsJsonObject("data").get("visitId").getAsInt();
    }

    protected JsonObject visit(int visitId) {
        return server.state().record("entVisits", String.valueOf(visitId));
    }

    /** Copies of the server's records, taken under its lock (its handlers change them on its own threads). */
    protected List<JsonObject> records(String kind) {
        synchronized (server.state()) {
            List<JsonObject> copies = new java.util.ArrayList<>();
            for (JsonObject o : server.state().records(kind)) copies.add(o.deepCopy());
            return copies;
        }
    }
}
