/*
 * Checks the paged list of house-hunting requests an agent sees, against the stub server. The
 * server ends up serving eleven: the ten posted here and one 米兰 request that sorts last, so a page
 * of ten leaves exactly one for page 2. The list is driven by pulls on its refresh layout, and the
 * pageNo of the last recorded queryApplyRealty request shows which page each pull asked for.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseDetailActivity;

import org.junit.Test;

import stubserver.StubServer;

public class CustomerRequestsTest extends JobSteps {

    /** Me tab 客户找房 of a certified agent: ten a page, the rest on a pull up (again after a failed one) with the end footer; one opened is read and shown in full; refresh. */
    @Test
    public void agentPagesOpensAndRefreshesRequests() {
        // The ten requests are posted under the Italian number, then the session switches to the
        // Chinese number, the agent whose list is opened.
        String token = login("0039", "3331234567").getToken();
        for (int i = 1; i <= 10; i++) {
            JSONObject request = new JSONObject();
            request.put("token", token);
            request.put("cityName", "罗马");
            request.put("areaName", "中心区");
            // The budget runs from 21万欧元 to 30万欧元 as i goes from 1 to 10, so no two requests are
            // the same.
            request.put("budget", (20 + i) + "万欧元");
            request.put("applyPhoneNo", "00393331234567");
            call("/app/ojk/apply/v2/applyRealty", request.toJSONString());
        }
        login("0086", "13800000002");
        CustomerHouseActivity requests = open(CustomerHouseActivity.class, fromMain(true, R.id.cl_house));
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        View refresh = requests.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the ten rows puts the list at its end, so the upward pull
        // counts as load more.
        list.scrollToPosition(9);
        idle();
        // a pull up that fails (no network) asks for the same page again on the next pull
        StubServer.offline(true);
        pull(refresh, false);
        waitForAnswers();
        StubServer.offline(false);
        pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        idle();
        assertEquals("2", StubServer.lastRequest("account/v1.3/queryApplyRealty").getString("pageNo"));
        assertEquals("米兰——中心区", rowText(list, 10, R.id.tv_area));
        // ll_bottom is the end footer and shows only under the last row.
        assertTrue(row(list, 10).findViewById(R.id.ll_bottom).isShown());
        assertFalse(row(list, 9).findViewById(R.id.ll_bottom).isShown());
        assertTrue(row(list, 10).findViewById(R.id.iv_red_dot_house).isShown());

        // The red dot clears in the row at once, before the detail screen is even built.
        click(row(list, 10).findViewById(R.id.ll_see_detail));
        assertFalse(row(list, 10).findViewById(R.id.iv_red_dot_house).isShown());
        // next(requests) gives the intent the list started, and the detail screen is built from
        // it.
        CustomerHouseDetailActivity detail = open(CustomerHouseDetailActivity.class, next(requests));
        waitFor(() -> !text(detail, R.id.tv_name).isEmpty());
        assertEquals("米兰——中心区", text(detail, R.id.tv_area));
        assertEquals("50万欧元", text(detail, R.id.tv_money));
        assertEquals("10年以内", text(detail, R.id.tv_yaoqiu));
        assertEquals("近地铁", text(detail, R.id.tv_des));
        assertEquals("Marco 00393331234567 marco_mi", text(detail, R.id.tv_name) + " "
                + text(detail, R.id.tv_phone) + " " + text(detail, R.id.tv_wx));

        list.scrollToPosition(0);
        idle();
        // A downward pull starts again from page 1 and replaces the list with ten rows, dropping
        // page 2.
        pull(refresh, true);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("1", StubServer.lastRequest("account/v1.3/queryApplyRealty").getString("pageNo"));
    }
}
