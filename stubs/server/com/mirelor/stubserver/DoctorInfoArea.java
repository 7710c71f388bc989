package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * The doctor's information and meetings (InformationApi): the article search of the information
 * column (the articles are the "treasure_articles" that article/knowledge serves), the newest
 * article version, and the meeting list of the old index.php base (table "meetings": id, subject,
 * brief, url, thumb_url, banner_url, sortNum, carousel "1" for the banner), answered as
 * {"status": 200, "data": {list, carousel, flag, maxVersion}}.
 */
class DoctorInfoArea implements Area {

    @Override
    public void register(StubServer server) {
        // registered after StudyArea's article/category, which it extends by the doctor's column list
        server.route("article/category", DoctorInfoArea::category);
        server.route("article/search_knowledge", DoctorInfoArea::search);
        server.route("article/get_doc_article_max_ver", (req, st) -> {
            long max = 0;
            for (JsonObject a : st.where("treasure_articles")) {
                max = Math.max(max, a.get("id").getAsLong());
            }
            JsonObject d = new JsonObject();
            d.addProperty("maxVersion", max);
            return Reply.ok(d);
        });
        server.route("index.php?c=getActivityAndMeetingList&m=index", DoctorInfoArea::meetings);
    }

    /**
     * cid 1001 (the doctor's information columns, DocInfo_InfoFragment): d.list = every article
     * category (ArticleModel: id, name, desc, thumb, versionNum = its newest article id),
     * d.carouselList, flag 1 (changed), OLVersion and maxVersion (the newest article id). Any other
     * cid answers as StudyArea's article/category does (the treasure screens): its sub-categories,
     * else a page of its articles.
     */
    static Reply category(Req req, ServerState st) {
        String cid = req.param("cid", "");
        if (!"1001".equals(cid)) {
            List<JsonObject> categories = st.where("treasure_categories", "parent", cid);
            if (!categories.isEmpty()) {
                return Reply.ok(StudyArea.copy(categories));
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : st.where("treasure_articles", "cid", cid)) {
                list.add(a.deepCopy());
            }
            return Reply.ok(StudyArea.page(list, req.intParam("page", 1), req.intParam("per", 10)));
        }
        long newest = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : st.where("treasure_categories")) {
            long version = 0;
            for (JsonObject a : st.where("treasure_articles", "cid", ServerState.str(c, "id"))) {
                version = Math.max(version, a.get("id").getAsLong());
            }
            newest = Math.max(newest, version);
            JsonObject o = c.deepCopy();
            o.addProperty("versionNum", String.valueOf(version));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("OLVersion", newest);
        d.addProperty("maxVersion", String.valueOf(newest));
        d.addProperty("flag", 1);
        d.add("list", list);
        d.add("carouselList", new JsonArray());
        return Reply.ok(d);
    }

    /** key in the subject; page (from 1) and pre (page size); d: the page's articles. */
    static Reply search(Req req, ServerState st) throws ApiError {
        String key = req.param("key", "").toLowerCase(Locale.ROOT);
        int pre = Math.max(1, req.intParam("pre", 10));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * pre;
        JsonArray found = new JsonArray();
        for (JsonObject a : st.where("treasure_articles")) {
            if (!key.isEmpty() && ServerState.str(a, "subject").toLowerCase(Locale.ROOT).contains(key)) {
                found.add(a.deepCopy());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && i < from + pre; i++) {
            page.add(found.get(i));
        }
        return Reply.ok(page);
    }

    /** page (from 1) and num; a page past the end answers list "[]". */
    static Reply meetings(Req req, ServerState st) {
        List<JsonObject> rows = st.where("meetings");
        int num = Math.max(1, req.intParam("num", 10));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * num;
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        JsonArray carousel = new JsonArray();
        for (int i = from; i < rows.size() && i < from + num; i++) {
            list.add(rows.get(i).deepCopy());
        }
        for (JsonObject m : rows) {
            if (from == 0 && "1".equals(ServerState.str(m, "carousel"))) {
                carousel.add(m.deepCopy());
            }
        }
        data.add("list", list);
        data.add("carousel", carousel);
        data.addProperty("flag", 0);
        data.addProperty("maxVersion", String.valueOf(rows.size()));
        body.add("data", data);
        return Reply.raw(body);
    }
}
