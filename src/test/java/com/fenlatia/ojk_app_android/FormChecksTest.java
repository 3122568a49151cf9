/*
 * Each test opens one form while logged in, clears the fields that arrive prefilled, then taps
 * submit again and again. checksInOrder expects the toast of the first field still missing, then
 * fills that field before the next tap. Pairs are listed in form order, so any toast out of that
 * order fails the test. The final fill of each list is followed by no tap, and the last assert
 * expects no recorded request on that form's endpoint, so none of the checks may send anything.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenlatia.ojk_app_android.ui.activity.city.SelectAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.DepositActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.LoanServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.LookroomActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.ApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Each form stops at its first missing field, in form order, with that field's toast; nothing is sent. */
public class FormChecksTest extends JobSteps {

    @Before
    public void loggedIn() {
        // A login runs before every test, and the fields cleared in form() are the ones that
        // arrive filled.
        login("0086", "10000000001");
    }

    @Test
    public void hostingChecks() {
        DepositActivity form = form(DepositActivity.class, R.id.ed_name, R.id.ed_phone, R.id.ed_wx);
        checksInOrder(form, R.id.tv_sure,
                "请选择区域", (Runnable) () -> {
                    click(form, R.id.ll_area);
                    // The area picker is not run; its result is given straight back with
                    // SELECT_CITY_DEP_AREA and an area extra of 朝阳区.
                    shadowOf(form).receiveResult(nextForResult(form).intent, SelectAreaActivity.SELECT_CITY_DEP_AREA,
                            new Intent().putExtra("area", "朝阳区"));
                },
                "请输入房源地址", fill(form, R.id.ed_address, "朝阳路1号"),
                "请输入期望价格", fill(form, R.id.ed_money, "5000"),
                "请输入您的称呼", fill(form, R.id.ed_name, "王"),
                "请输入手机号", fill(form, R.id.ed_phone, "13900000000"),
                "请输入微信号", fill(form, R.id.ed_wx, "wang"));
        assertEquals(null, StubServer.lastRequest("apply/v1.2/applyLease"));
    }

    @Test
    public void houseHuntingChecks() {
        LookroomActivity form = form(LookroomActivity.class, R.id.ed_name, R.id.ed_phone, R.id.ed_wx);
        checksInOrder(form, R.id.tv_sure,
                "请选择区域", (Runnable) () -> {
                    click(form, R.id.ll_area);
                    // The area dialog is confirmed with whatever it shows selected.
                    click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
                },
                "请选择户型", pick(form, R.id.rv_hx, "一居室"),
                "请选择面积", pick(form, R.id.rv_mj, "<50m²"),
                "请选择建筑年限要求", pick(form, R.id.rv_year, "5年以内"),
                "请填写预算", fill(form, R.id.ed_money, "100"),
                "请填写您的称呼", fill(form, R.id.ed_name, "王"),
                "请填写您的微信号", fill(form, R.id.ed_wx, "wang"),
                "请填写手机号码", fill(form, R.id.ed_phone, "13900000000"));
        assertEquals(null, StubServer.lastRequest("apply/v2/applyRealty"));
    }

    @Test
    public void loanChecks() {
        LoanServiceActivity form = form(LoanServiceActivity.class, R.id.ed_phone);
        checksInOrder(form, R.id.tv_sure,
                "请填写房产价格", fill(form, R.id.ed_house_price, "200000"),
                "请填写贷款金额", fill(form, R.id.ed_dk_price, "100000"),
                "请填写贷款年限", fill(form, R.id.ed_dk_year, "20"),
                "请填写您的年龄", fill(form, R.id.ed_age, "40"),
                "请填写工作合同状态", fill(form, R.id.ed_ht, "长期合同"),
                "请填写您每月税后收入", fill(form, R.id.ed_income, "2500"),
                "请选择拥有房产套数", pick(form, R.id.rv_house, "0套"),
                "请选择是否拥有自己的企业", pick(form, R.id.rv_work, "是"),
                "请选择利率", pick(form, R.id.rv_rate, "浮动利率"),
                "请填写手机号码", fill(form, R.id.ed_phone, "13900000000"));
        assertEquals(null, StubServer.lastRequest("apply/v1.3/applyLoans"));
    }

    @Test
    public void agentApplicationChecks() {
        ApplyActivity form = form(ApplyActivity.class, R.id.ed_name, R.id.ed_phone);
        checksInOrder(form, R.id.tv_submit,
                "请填写真实姓名", fill(form, R.id.ed_name, "王"),
                "请填写联系方式", fill(form, R.id.ed_phone, "13900000000"),
                "请填写城市名称", fill(form, R.id.ed_city, "北京"),
                "请上传相关证件", (Runnable) () -> { });
        assertEquals(null, StubServer.lastRequest("account/v1.2/applyAgent"));
    }

    /** The form, loaded, with the prefilled fields cleared. */
    private static <T extends Activity> T form(Class<T> type, int... cleared) {
        // Clearing comes after waitForAnswers, so fields are emptied only once the form's own
        // loads have come back.
        T form = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        waitForAnswers();
        for (int id : cleared) type(form, id, "");
        return form;
    }

    private static Runnable fill(Activity form, int id, String text) {
        return () -> type(form, id, text);
    }

    private static Runnable pick(Activity form, int list, String item) {
        // Taps the item whose text matches inside the given list view.
        return () -> click(withText(form.findViewById(list), item));
    }

    /** Pairs of the toast a tap on submit gives, and the step that fills that field. */
    private static void checksInOrder(Activity form, int submit, Object... toastThenFill) {
        // Stepping by two reads a toast at even indexes and its fill at the odd index after it; an
        // odd-length array would run past the end at i + 1.
        for (int i = 0; i < toastThenFill.length; i += 2) {
            // Resetting before each tap makes sure lastToast comes from this tap and not from an
            // earlier one.
            ShadowToast.reset();
            click(form, submit);
            assertEquals(toastThenFill[i], lastToast());
            ((Runnable) toastThenFill[i + 1]).run();
        }
    }
}
