/*
 * Runs the list screens against a stub server whose seed has no service groups and no
 * house-hunting requests, and checks that each screen shows its empty hint with the refresh layout
 * hidden. The seed is copied from stubs/seed.json with the two arrays emptied, written to a temp
 * file, and handed to StubServer.start through a system property.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.fenlatia.ojk_app_android.ui.activity.edit.OjkServiceActivity;
import com.fenlatia.ojk_app_android.ui.activity.mine.CustomerHouseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

public class EmptyListsTest extends JobSteps {

    /** A server with no service groups and no house-hunting requests. */
    @BeforeClass
    public static void startServerWithoutGroupsOrRequests() throws IOException {
        // Feature.OrderedField keeps the seed's keys in file order when it is written back, so
        // only the two arrays change.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
                StandardCharsets.UTF_8), Feature.OrderedField);
        seed.put("groups", new JSONArray());
        seed.put("applyRealty", new JSONArray());
        File empty = File.createTempFile("seed", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The seed property is set only around start and cleared right after, so it does not carry
        // over to a server started by another test class.
        System.setProperty("stubserver.seed", empty.getPath());
        api = StubServer.start(0);
        System.clearProperty("stubserver.seed");
        // The base address that start returns is kept in api and in the ojk.api property.
        System.setProperty("ojk.api", api);
    }

    /** Services and customer requests with nothing to list show the empty view instead of the list. */
    @Test
    public void emptyListsShowTheEmptyView() {
        OjkServiceActivity services = open(OjkServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), OjkServiceActivity.class));
        // tv_hint exists only once the empty view is in place, so its presence marks the load as
        // done.
        waitFor(() -> services.findViewById(R.id.tv_hint) != null);
        assertEquals("暂无数据", text(services, R.id.tv_hint));
        assertFalse(services.findViewById(R.id.refresh_layout).isShown());

        // The service list opens logged out, while the request list needs the agent's login first.
        login("0086", "13800000002");
        CustomerHouseActivity requests = open(CustomerHouseActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerHouseActivity.class));
        waitFor(() -> requests.findViewById(R.id.tv_hint) != null);
        assertEquals("暂无内容", text(requests, R.id.tv_hint));
        assertFalse(requests.findViewById(R.id.refresh_layout).isShown());
    }
}
