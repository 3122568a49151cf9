/*
 * Checks a custom house-hunting request end to end against the stub server. One account fills the
 * LookroomActivity form, reached from home's service button, and submits it; a second login then
 * opens the customer requests from the me tab and reads the new row. The second test takes the
 * server offline first, so the region picker has no cities to offer. Logins, taps, typing and
 * waits all come from the JobSteps helpers.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlatia.ojk_app_android.ui.activity.edit.LookroomActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class HouseHuntingTest extends JobSteps {

    /** Home's service button 定制找房: region, layout, area, age, budget and needs go by applyRealty to the agents' customer requests. */
    @Test
    public void houseHuntingRequestReachesCertifiedAgents() {
        // This first login is the customer who sends the request; the login further down replaces
        // it with the account that reads the requests.
        login("0039", "3331234567");
        LookroomActivity form = open(LookroomActivity.class, fromMain(false, R.id.tv_service));
        // Lets the form's first server answers arrive before the picker opens, so its columns are
        // filled.
        waitForAnswers();
        click(form, R.id.ll_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first entry of the first column shows the picker got its region data.
        assertEquals("国内", ((NumberPicker) picker.findViewById(R.id.options1)).getDisplayedValues()[0]);
        click(picker.findViewById(R.id.tv_sure));
        // Confirming without scrolling keeps the first entry of each further column, and the form
        // joins them with " - ".
        assertEquals("北京 - 朝阳区", text(form, R.id.tv_area));
        click(withText(form.findViewById(R.id.rv_hx), "二居室"));
        click(withText(form.findViewById(R.id.rv_mj), "70-90m²"));
        click(withText(form.findViewById(R.id.rv_year), "不限"));
        type(form, R.id.ed_money, "300");
        click(form, R.id.tv_util);
        // The unit dialog opens from tv_util; choosing tv_yuan is what makes the agent row read
        // "300元" further down.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuan));
        type(form, R.id.ed_yaoqiu, "近学校");
        click(form, R.id.tv_sure);
        // The form closes only once the server has accepted the request. Its toast has a layout of
        // its own, so lastToastLayout joins all of its texts with spaces.
        waitFor(form::isFinishing);
        assertEquals("提交成功 工作人员将尽快与您联系", lastToastLayout());

        login("0086", "13800000002");
        CustomerHouseActivity requests = open(CustomerHouseActivity.class, fromMain(true, R.id.cl_house));
        RecyclerView list = requests.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // The requests list writes the same region with its own separator, unlike the form's " -
        // ".
        assertEquals("北京——朝阳区", rowText(list, 0, R.id.tv_area));
        assertEquals("300元", rowText(list, 0, R.id.tv_money));
        assertEquals("二居室", rowText(list, 0, R.id.tv_house));
        assertEquals("70-90m²", rowText(list, 0, R.id.tv_mj));
    }

    /** The region picker confirmed while the cities could not be loaded picks nothing, and the form says so. */
    @Test
    public void regionPickerWithoutCitiesPicksNothing() {
        login("0039", "3331234567");
        // Goes offline before the form opens, so its city request fails and the picker stays
        // empty.
        StubServer.offline(true);
        // open checks the intent's component class, so the intent names LookroomActivity directly.
        LookroomActivity form = open(LookroomActivity.class, new Intent(RuntimeEnvironment.getApplication(), LookroomActivity.class));
        waitForAnswers();
        click(form, R.id.ll_area);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Confirming an empty picker leaves the area text empty.
        assertEquals("", text(form, R.id.tv_area));
        click(form, R.id.tv_sure);
        // Submitting without a region stops at the form's own check and raises this plain toast.
        assertEquals("请选择区域", lastToast());
    }
}
