/*
 * Goes from the services list to the loan form, fills each field, takes a country code back from
 * CountryAndAreaActivity as a result, submits, and checks what the stub server stored. The stored
 * values show how the form assembles them: a unit is appended to price, loan amount and income,
 * and the phone number is prefixed with the chosen code without its plus sign.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ui.activity.country.CountryAndAreaActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.LoanServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.edit.OjkServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class LoansTest extends JobSteps {

    /** 贷款服务 from the services: amounts with units, the choices, another area code and phone, then applyLoans; the server keeps it. */
    @Test
    public void loanApplicationIsSubmittedAndKept() {
        login("0039", "3331234567");
        OjkServiceActivity services = Robolectric.buildActivity(OjkServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OjkServiceActivity.class)).setup().get();
        RecyclerView groups = services.findViewById(R.id.recycler_view);
        // Row 2 is reached below, so the wait is for more than two groups.
        waitFor(() -> groups.getChildCount() > 2);
        click(row(groups, 2).findViewById(R.id.iv_call));
        LoanServiceActivity form = open(LoanServiceActivity.class, next(services));

        type(form, R.id.ed_house_price, "320000");
        type(form, R.id.ed_dk_price, "1500000");
        // The unit dialog changes the loan amount's unit to 元; house price and income have no unit
        // picker and are stored with 欧.
        click(form, R.id.tv_dk_util);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuan));
        assertEquals("元", text(form, R.id.tv_dk_util));
        type(form, R.id.ed_dk_year, "25");
        type(form, R.id.ed_age, "38");
        type(form, R.id.ed_ht, "长期合同");
        type(form, R.id.ed_income, "3200");
        click(withText(form.findViewById(R.id.rv_house), "1套"));
        click(withText(form.findViewById(R.id.rv_work), "否"));
        click(withText(form.findViewById(R.id.rv_rate), "固定利率"));
        click(form, R.id.tv_code);
        // The code picker is started for a result; returnResult hands the chosen 中国 back to the
        // form, which shows it as +0086.
        ShadowActivity.IntentForResult codePick = nextForResult(form);
        CountryAndAreaActivity codes = open(CountryAndAreaActivity.class, codePick.intent);
        waitFor(() -> withText(codes.getWindow().getDecorView(), "中国") != null);
        click(withText(codes.getWindow().getDecorView(), "中国"));
        returnResult(form, codePick, codes);
        assertEquals("+0086", text(form, R.id.tv_code));
        type(form, R.id.ed_phone, "13900000000");
        click(form, R.id.tv_sure);
        // The form closes itself after a successful submit, so its finishing marks the answer as
        // handled.
        waitFor(form::isFinishing);
        assertEquals("提交成功 工作人员将尽快与您联系", lastToastLayout());

        JSONObject kept = StubServer.applications("loans").get(0);
        assertEquals("320000欧", kept.getString("price"));
        assertEquals("1500000元", kept.getString("loansMoney"));
        assertEquals("3200欧", kept.getString("monthlyProfit"));
        assertEquals("25", kept.getString("loansYear"));
        assertEquals("38", kept.getString("age"));
        assertEquals("长期合同", kept.getString("jobType"));
        assertEquals("1套", kept.getString("realty"));
        assertEquals("否", kept.getString("isBoss"));
        assertEquals("固定利率", kept.getString("rent"));
        // The stored phone is the code without the plus followed by the number: "0086" +
        // "13900000000".
        assertEquals("008613900000000", kept.getString("phoneNo"));
        // The form never types a name, so realName comes from the account logged in at the start.
        assertEquals("Marco Rossi", kept.getString("realName"));
    }
}
