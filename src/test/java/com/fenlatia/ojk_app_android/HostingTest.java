/*
 * Fills the hosting form from the home menu as the Italian user, switching city and area through
 * their pickers, then reads the application the stub server kept. Each picker is built from the
 * intent the form started, and its result is handed back by returnResult, so the form and the
 * picker never run at once. The chosen city decides the currency unit the form shows.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.city.SelectCityActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.DepositActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class HostingTest extends JobSteps {

    /** Home menu 房源托管: another city, its area, the unit, then applyLease; the server keeps the application. */
    @Test
    public void hostingApplicationIsSubmittedAndKept() {
        login("0039", "3331234567");
        // Saving 米兰 with id 5 and type 1 makes the form start in 米兰, with 欧 and +0039.
        saveCity("米兰", "5", 1);
        DepositActivity form = open(DepositActivity.class, fromHomeMenu("房源托管"));
        assertEquals("米兰", text(form, R.id.tv_city));
        assertEquals("欧", text(form, R.id.tv_util));
        assertEquals("+0039", text(form, R.id.tv_code));

        click(form, R.id.ll_city);
        ShadowActivity.IntentForResult cityPick = nextForResult(form);
        // The request code must be SELECT_CITY_DEP for the result to be taken as a city.
        assertEquals(DepositActivity.SELECT_CITY_DEP, cityPick.requestCode);
        SelectCityActivity cities = open(SelectCityActivity.class, cityPick.intent);
        waitFor(() -> withText(cities.findViewById(R.id.labels_inner), "上海") != null);
        click(withText(cities.findViewById(R.id.labels_inner), "上海"));
        click(cities, R.id.tv_commit);
        returnResult(form, cityPick, cities);
        assertEquals("上海", text(form, R.id.tv_city));
        // Picking 上海 switches the unit to 元.
        assertEquals("元", text(form, R.id.tv_util));

        click(form, R.id.ll_area);
        ShadowActivity.IntentForResult areaPick = nextForResult(form);
        SelectAreaActivity areas = open(SelectAreaActivity.class, areaPick.intent);
        waitFor(() -> withText(areas.findViewById(R.id.labels_inner), "徐汇区") != null);
        // Submitting the area picker with nothing chosen only gives the toast.
        click(areas, R.id.tv_commit);
        assertEquals("请选择区域", lastToast());
        click(withText(areas.findViewById(R.id.labels_inner), "徐汇区"));
        click(areas, R.id.tv_commit);
        returnResult(form, areaPick, areas);
        assertEquals("徐汇区", text(form, R.id.tv_area));

        type(form, R.id.ed_address, "徐汇区漕溪北路88号");
        type(form, R.id.ed_money, "6500");
        // The unit is switched back to 欧 through the dialog's tv_ou before submitting.
        click(form, R.id.tv_util);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ou));
        assertEquals("欧", text(form, R.id.tv_util));
        click(form, R.id.tv_sure);
        waitFor(form::isFinishing);
        assertEquals("提交成功", lastToastLayout());

        JSONObject kept = StubServer.applications("lease").get(0);
        // cityId 2 is the picked 上海 and not the saved 米兰.
        assertEquals("2", kept.getString("cityId"));
        assertEquals("徐汇区", kept.getString("areaName"));
        // monthRent joins the typed amount with the unit: 6500 and 欧 give 6500欧.
        assertEquals("6500欧", kept.getString("monthRent"));
        // Phone, name and WeChat were never typed here, so they come from the form's prefilled
        // fields, and the phone joins 0039 with the number.
        assertEquals("00393331234567", kept.getString("applyPhoneNo"));
        assertEquals("Marco Rossi", kept.getString("applyUserName"));
        assertEquals("marco_mi", kept.getString("applyWxNo"));
    }
}
