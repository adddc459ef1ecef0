/*
 * Exercises the translation routes over HTTP, and the translate services directly, on a free port
 * fixed before the context starts. Results are read back from the item store through
 * TranslateItemService queries that match content exactly. The second test waits in a loop for an
 * item's status to change. An item's ref in the callback, and its key when confirming, is
 * String.valueOf of its content's hashCode.
 */
package com.obvira.commons.translate;

import com.goldgov.kduck.utils.SpringBeanUtils;
import com.obvira.commons.translate.application.TranslateAppService;
import com.obvira.commons.translate.application.dto.TranslateResult;
import com.obvira.commons.translate.domain.entity.TranslateItem;
import com.obvira.commons.translate.domain.service.TranslateItemService;
import com.obvira.commons.translate.manager.application.dto.TranslateItemDto;
import com.obvira.commons.translate.manager.application.proxy.TranslateItemProxyService;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The translation routes through the whole application and the translation server stand-in it
 * serves. The service runs on a free port of its own, since the settings point the translation
 * server and its callback at the service's port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class TranslateRoutesTest {

    /**
     * Binds a ServerSocket to port 0 to get a free port, closes it, and registers that port as
     * server.port before the context is built.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            registry.add("server.port", () -> port);
        }
    }

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private TranslateAppService translateAppService;

    @Autowired
    private TranslateItemService translateItemService;

    @Test
    void translatesLinesInOrderAndThenAnswersFromTheStore() {
        Map<?, ?> first = rest.postForObject("/translate/v1",
            Map.of("query", "Drain the tank\n排空油箱\nDrain the tank", "to", "en"), Map.class);
        // Each line is handled in order. The line already in the target language passes through
        // unchanged, and the other gains the prefix. The repeated line is stored once, so there
        // are two items, not three.
        assertEquals("Drain the tank\n(en) 排空油箱\nDrain the tank", first.get("data"));
        assertEquals(2, storedItems("排空油箱", "Drain the tank"));

        // Asking again, toward the other language, reuses both stored items instead of adding new
        // ones.
        Map<?, ?> again = rest.postForObject("/translate/v1", Map.of("query", "排空油箱\nDrain the tank", "to", "zh"), Map.class);
        assertEquals("排空油箱\n(中文) Drain the tank", again.get("data"));
        assertEquals(2, storedItems("排空油箱", "Drain the tank"));

        // the callback keeps the side opposite the original as the automatic translation
        TranslateItem chinese = item("排空油箱");
        assertEquals("(en) 排空油箱", chinese.getAutoTranslatedContent());
        assertEquals("translated", chinese.getItemStatus());
        assertEquals("(中文) Drain the tank", item("Drain the tank").getAutoTranslatedContent());
    }

    @Test
    void sendsTheWaitingItemsAndTheyComeBackTranslated() throws InterruptedException {
        // createByContent stores the item as waiting, as the check after the refused callback
        // shows.
        translateItemService.create(new TranslateItem().createByContent("Close the valve"));
        // a callback that does not bring back the configured headers is refused
        Map<String, Object> forged = Map.of("uid", "forged", "translated", List.of(Map.of(
            "ref", String.valueOf("Close the valve".hashCode()), "content", Map.of("en", "Close the valve", "zh", "伪造"))));
        // The forged body carries the right ref, so only the missing headers can cause the 403.
        assertEquals(403, rest.postForEntity("/translate/callback", forged, String.class).getStatusCodeValue());
        assertEquals("waiting", item("Close the valve").getItemStatus());

        // Posting with no body asks for up to 100 waiting items to be sent. Code 0 only means the
        // request was accepted, so the loop waits up to 50 times 100 ms for the callback.
        Map<?, ?> answer = rest.postForObject("/translate/v1/waiting?limit=100", null, Map.class);
        assertEquals(0, answer.get("code"));
        for (int i = 0; i < 50 && "waiting".equals(item("Close the valve").getItemStatus()); i++) {
            Thread.sleep(100);
        }
        TranslateItem translated = item("Close the valve");
        assertEquals("translated", translated.getItemStatus());
        assertEquals("(中文) Close the valve", translated.getZh());
        // Still one item: the callback updated the stored row rather than adding one.
        assertEquals(1, storedItems("Close the valve"));
    }

    @Test
    void managesTranslateItemsThroughTheMasterDataRoutes() {
        // preSave answers an empty form that has a content key but no id yet.
        Map<?, ?> empty = data(rest.getForObject("/m/translateItem/preSave", Map.class));
        assertTrue(empty.containsKey("content"));
        assertNull(empty.get("id"));

        HttpHeaders editor = new HttpHeaders();
        editor.add("X-User-Id", "u-3");
        editor.add("X-User-Name", "Editor");
        // The creator's name comes from the X-User headers. The second save sends none, and the
        // last modifier is then admin.
        Map<?, ?> created = data(rest.postForObject("/m/translateItem/save",
            new HttpEntity<>(Map.of("content", "Torque the bolt", "zh", "拧紧螺栓"), editor), Map.class));
        String id = (String) created.get("id");
        // Saving with an id updates that item: only zh changes, and content stays as created.
        rest.postForObject("/m/translateItem/save", Map.of("id", id, "zh", "按力矩拧紧螺栓"), Map.class);

        Map<?, ?> got = data(rest.getForObject("/m/translateItem/get?id=" + id, Map.class));
        assertEquals("Torque the bolt", got.get("content"));
        assertEquals("按力矩拧紧螺栓", got.get("zh"));
        assertEquals("Editor", got.get("createUserName"));
        assertEquals("admin", got.get("lastModifyUserId"));

        List<?> listed = (List<?>) rest.getForObject("/m/translateItem/list?content=Torque the bolt&pageSize=5", Map.class).get("data");
        assertEquals(id, ((Map<?, ?>) listed.get(0)).get("id"));

        rest.delete("/m/translateItem/remove?ids=" + id);
        // After removal, get answers with null data.
        assertNull(rest.getForObject("/m/translateItem/get?id=" + id, Map.class).get("data"));
    }

    @Test
    void confirmsByHashCodeAndListsThroughTheProxyService() {
        translateItemService.create(new TranslateItem().createByContent("Check the seal"));
        String hash = String.valueOf("Check the seal".hashCode());

        // Confirms by the hashCode string of the content, mapping it to the Chinese text, and
        // records the user id and name.
        translateAppService.confirmByHashCodeList(Map.of(hash, "检查密封"), "u-7", "Reviewer");

        TranslateResult confirmed = translateAppService.getTranslate("Check the seal");
        assertEquals("confirmed", confirmed.getStatus());
        assertEquals("检查密封", confirmed.getZh());
        assertEquals("u-7", item("Check the seal").getConfirmUserId());

        // The proxy bean is fetched by name. Its DTO gives itemStatus as a list, hence the list
        // compare below.
        TranslateItemProxyService proxy = (TranslateItemProxyService) SpringBeanUtils.getBean("translateItemProxyService");
        List<TranslateItemDto> items = proxy.listByIds(new String[]{item("Check the seal").getTranslateItemId()});
        assertEquals(1, items.size());
        assertEquals("检查密封", items.get(0).getZh());
        assertEquals(List.of("confirmed"), items.get(0).getItemStatus());
    }

    private static Map<?, ?> data(Map<?, ?> answer) {
        return (Map<?, ?>) answer.get("data");
    }

    private int storedItems(String... contents) {
        // Counts stored rows whose content is any of the given strings, so a duplicate row raises
        // the count.
        return translateItemService.getQueryWrapper().in(TranslateItem::getContent, List.of(contents)).list().size();
    }

    private TranslateItem item(String content) {
        // Looks up the item by exact content; the tests rely on each content being stored once,
        // which the storedItems checks back up.
        return translateItemService.getQueryWrapper().eq(TranslateItem::getContent, content).singleResult();
    }
}
