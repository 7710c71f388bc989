/*
 * Serves the study, book and knowledge-article paths from rows held in ServerState. List paths
 * copy the matching rows and cut them into pages with page(). Where a token resolves to an
 * account, they also mark each article with issave from the favourite tables. Favourites, comments
 * and the book shelf are written back into ServerState, and favor keeps each article's save count
 * in step with its favourite rows. Book files are generated PDFs of blank pages, and study/picture
 * always answers the same plain photo, so no real book or picture content is served.
 */
package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Study, books and knowledge (ApiPaths article/book paths, TreasureUrls). Tables seeded from
 * seed.json: "study_tags" (id, name, order), "study_articles" (id, cid, subject, pic, date, read,
 * save, source, type, recommend, content), "study_banners" (id, type, order, title, show_pic,
 * action; type 0: the study tab, 5: food library, 6: drug library), "study_catalogs" (id,
 * catalog_name, thumb, title_thumb, foot_title), "study_books" (book_id, name, author, image,
 * book_category), "treasure_categories" (id, parent, name, book, cat_type, desc, thumb),
 * "treasure_articles" (id, cid, subject, type, pic, content, date, read, good, save, carousel),
 * "study_foods" (did, name, image_url, unit, calories, star_num: the server's food search).
 * Kept by the paths: "study_favors" (sn, aid), "study_comments" (sn, aid, content, ...),
 * "study_shelf" (sn, book_id), "treasure_favors" (sn, aid).
 */
class StudyArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("article/get_tang_list", StudyArea::tangList);
        server.route("article/get_type_banner_list", (req, st) -> {
            JsonObject d = new JsonObject();
            d.add("list", copy(st.where("study_banners", "type", req.param("type", "0"))));
            return Reply.ok(d);
        });
        server.route("article/knowledge-detail", StudyArea::articleDetail);
        server.route("article/favor", StudyArea::favor);
        server.route("article/get-article-favor-list", (req, st) -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : st.where("study_favors", "sn", req.sn(st))) {
                JsonObject a = st.first("study_articles", "id", ServerState.str(f, "aid"));
                if (a != null) {
                    list.add(article(a, true));
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Reply.ok(d);
        });
        server.route("My_collection/get_collection_list", (req, st) -> {
            JsonObject d = new JsonObject();
            d.add("list", copy(st.where("study_collections", "sn", req.sn(st))));
            return Reply.ok(d);
        });
        server.route("article/add_article_comment", (req, st) -> {
            JsonObject c = new JsonObject();
            c.addProperty("sn", req.sn(st));
            c.addProperty("aid", req.need("aid"));
            c.addProperty("content", req.need("content"));
            c.addProperty("to_sn", req.param("to_sn", ""));
            c.addProperty("parent_id", req.param("parent_id", "0"));
            c.addProperty("content_pic", req.param("content_pic", "[]"));
            st.insert("study_comments", c);
            return Reply.ok(new JsonObject());
        });
        server.route("study/picture", (req, st) -> Reply.file(AccountArea.plainPhoto(), "image/png"));
        server.route("article/get_catalog", (req, st) -> Reply.ok(copy(st.where("study_catalogs"))));
        server.route("article/get_list", StudyArea::guideList);
        server.route("article/search-tang", (req, st) -> {
            String key = req.param("key", "").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            String sn = optSn(req, st);
            for (JsonObject a : st.where("study_articles")) {
                if (!key.isEmpty() && ServerState.str(a, "subject").toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(article(a, sn != null && st.first("study_favors", "sn", sn, "aid", ServerState.str(a, "id")) != null));
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", page(found, req.intParam("page", 1), req.intParam("pre", 20)));
            return Reply.ok(d);
        });

        server.route("data/search_food", (req, st) -> {
            // the food library's search on the server: key, page, page_size; d.list of foods
            String key = req.param("key", "").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject f : st.where("study_foods")) {
                if (!key.isEmpty() && ServerState.str(f, "name").toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(f.deepCopy());
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", page(found, req.intParam("page", 1), req.intParam("page_size", 20)));
            return Reply.ok(d);
        });

        server.route("book/get_book_list", (req, st) -> {
            // one group a category: {book_category, data: [books]} (DataSync.saveBooks)
            JsonArray groups = new JsonArray();
            for (JsonObject b : st.where("study_books")) {
                String category = ServerState.str(b, "book_category");
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (category.equals(ServerState.str(g.getAsJsonObject(), "book_category"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("book_category", category);
                    group.add("data", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("data").add(book(b, req));
            }
            return Reply.ok(groups);
        });
        server.route("book/get_user_book", (req, st) -> {
            JsonArray books = new JsonArray();
            for (JsonObject s : st.where("study_shelf", "sn", req.sn(st))) {
                JsonObject b = st.first("study_books", "book_id", ServerState.str(s, "book_id"));
                if (b != null) {
                    books.add(book(b, req));
                }
            }
            return Reply.ok(books);
        });
        server.route("book/user_add_book", (req, st) -> {
            String sn = req.sn(st);
            String id = req.need("book_id");
            if (st.first("study_books", "book_id", id) == null) {
                throw ApiError.param();
            }
            if (st.first("study_shelf", "sn", sn, "book_id", id) == null) {
                JsonObject s = new JsonObject();
                s.addProperty("sn", sn);
                s.addProperty("book_id", id);
                st.insert("study_shelf", s);
            }
            return Reply.ok(new JsonObject());
        });
        server.route("book/user_delete_book", (req, st) -> {
            String sn = req.sn(st);
            // book_arr comes as the text "[3, 7]".
            for (JsonElement e : JsonParser.parseString(req.need("book_arr")).getAsJsonArray()) {
                st.delete("study_shelf", "sn", sn, "book_id", e.getAsString());
            }
            return Reply.ok(new JsonObject());
        });
        server.route("book/file", (req, st) -> {
            JsonObject b = st.first("study_books", "book_id", req.need("id"));
            if (b == null) {
                throw ApiError.param();
            }
            return Reply.file(pdf(ServerState.str(b, "name"), 3), "application/pdf");
        });

        server.route("article/knowledge", StudyArea::knowledge);
        server.route("article/knowledge-basic", (req, st) -> {
            String aid = req.need("aid");
            JsonObject a = st.first("treasure_articles", "id", aid);
            if (a == null) {
                return FoodSportArea.recipeBasic(req, st, aid); // a recipe is an article too
            }
            String sn = optSn(req, st);
            JsonObject d = new JsonObject();
            d.addProperty("read", a.has("read") ? a.get("read").getAsInt() : 0);
            d.addProperty("save", a.has("save") ? a.get("save").getAsInt() : 0);
            d.addProperty("issave", sn != null && st.first("treasure_favors", "sn", sn, "aid", aid) != null ? 1 : 0);
            return Reply.ok(d);
        });
        server.route("article/search-knowledge", (req, st) -> {
            String key = req.param("key", "").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject a : st.where("treasure_articles")) {
                if (!key.isEmpty() && ServerState.str(a, "subject").toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(a.deepCopy());
                }
            }
            // d.list and d.more, like article/knowledge (TreasureBeanPage.fromObject of d)
            int page = req.intParam("page", 1);
            int per = req.intParam("per", 10);
            JsonObject d = new JsonObject();
            d.add("list", page(found, page, per));
            d.addProperty("more", found.size() > page * per ? 1 : 0);
            return Reply.ok(d);
        });
        server.route("article/favor-knowledge-list", (req, st) -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : st.where("treasure_favors", "sn", req.sn(st))) {
                JsonObject a = st.first("treasure_articles", "id", ServerState.str(f, "aid"));
                if (a != null) {
                    JsonObject o = a.deepCopy();
                    o.addProperty("issave", 1);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        // "article/category" (sub-categories, then a category's articles by page) is answered by
        // DoctorInfoArea.category, which also serves the doctor's information columns (cid 1001).

        // The articles' web pages: article/detail/<id> (the article screen, its shared link, the
        // information column) and the knowledge page article.php?mod=show&aid=<id>; article/detail/* takes
        // the id as the path's last part.
        server.route("article/detail/*", (req, st) -> articlePage(st, req.path().substring(req.path().lastIndexOf('/') + 1)));
        server.route("article.php", (req, st) -> articlePage(st, req.need("aid")));
    }

    /** The article's page: its title and its text (a study article, else a knowledge article). */
    static Reply articlePage(ServerState st, String id) throws ApiError {
        JsonObject a = st.first("study_articles", "id", id);
        if (a == null) {
            a = st.first("treasure_articles", "id", id);
        }
        if (a == null) {
            throw ApiError.param();
        }
        String title = ServerState.str(a, "subject");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + ServerState.str(a, "content") + "</body></html>";
        return Reply.file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** page, pre, cat_id (absent: the recommended articles, with the tags and the banner). */
    static Reply tangList(Req req, ServerState st) throws ApiError {
        String cat = req.param("cat_id", "");
        String sn = optSn(req, st);
        JsonArray list = new JsonArray();
        for (JsonObject a : st.where("study_articles")) {
            boolean in = cat.isEmpty() ? "1".equals(ServerState.str(a, "recommend")) : cat.equals(ServerState.str(a, "cid"));
            if (in) {
                list.add(article(a, sn != null && st.first("study_favors", "sn", sn, "aid", ServerState.str(a, "id")) != null));
            }
        }
        JsonObject d = new JsonObject();
        d.add("type", copy(st.where("study_tags")));
        if (cat.isEmpty()) {
            d.add("banner", copy(st.where("study_banners", "type", "0")));
        }
        d.add("list", page(list, req.intParam("page", 1), req.intParam("pre", 20)));
        return Reply.ok(d);
    }

    /** cdata aid: the article with its comment count and the user's favourite flag. */
    static Reply articleDetail(Req req, ServerState st) throws ApiError {
        String aid = req.need("aid");
        JsonObject a = st.first("study_articles", "id", aid);
        if (a == null) {
            throw ApiError.param();
        }
        String sn = req.sn(st);
        JsonObject d = article(a, st.first("study_favors", "sn", sn, "aid", aid) != null);
        d.addProperty("comment_count", st.where("study_comments", "aid", aid).size());
        return Reply.ok(d);
    }

    /** cdata aid, op (1: add, else remove): the article's favourite count follows. */
    static Reply favor(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        String aid = req.need("aid");
        boolean add = "1".equals(req.param("op", "1"));
        String table = "study_articles";
        String favors = "study_favors";
        JsonObject a = st.first(table, "id", aid);
        if (a == null) {
            table = "treasure_articles";
            favors = "treasure_favors";
            a = st.first(table, "id", aid);
        }
        if (a == null) {
            throw ApiError.param();
        }
        boolean had = st.first(favors, "sn", sn, "aid", aid) != null;
        int save = a.has("save") ? a.get("save").getAsInt() : 0;
        if (add && !had) {
            JsonObject f = new JsonObject();
            f.addProperty("sn", sn);
            f.addProperty("aid", aid);
            st.insert(favors, f);
            save++;
        } else if (!add && had) {
            st.delete(favors, "sn", sn, "aid", aid);
            save = Math.max(0, save - 1);
        }
        a.addProperty("save", save);
        JsonObject d = new JsonObject();
        d.addProperty("save", save);
        return Reply.ok(d);
    }

    /** catalog_id: d.info (the catalog) and d.content (one group a catalog entry, with its articles). */
    static Reply guideList(Req req, ServerState st) throws ApiError {
        String id = req.need("catalog_id");
        JsonObject c = st.first("study_catalogs", "id", id);
        if (c == null) {
            throw ApiError.param();
        }
        JsonObject info = new JsonObject();
        info.addProperty("catalog_name", ServerState.str(c, "catalog_name"));
        info.addProperty("title_thumb", ServerState.str(c, "title_thumb"));
        info.addProperty("foot_title", ServerState.str(c, "foot_title"));
        JsonArray content = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("title", ServerState.str(c, "catalog_name"));
        // The app splits "title&&&thumb" and needs a picture address for each group.
        String thumb = ServerState.str(c, "thumb");
        group.addProperty("thumb", thumb.isEmpty() ? req.baseUrl() + "study/picture" : thumb);
        JsonArray items = new JsonArray();
        for (JsonObject a : st.where("study_articles", "catalog_id", id)) {
            items.add(article(a, false));
        }
        group.add("list", items);
        content.add(group);
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("content", content);
        return Reply.ok(d);
    }

    /** cid, page, pre: d.more, d.list and (first page) d.carousel. */
    static Reply knowledge(Req req, ServerState st) throws ApiError {
        String cid = req.param("cid", "");
        JsonArray all = new JsonArray();
        JsonArray carousel = new JsonArray();
        for (JsonObject a : st.where("treasure_articles")) {
            if (cid.isEmpty() || cid.equals(ServerState.str(a, "cid"))) {
                all.add(a.deepCopy());
                if ("1".equals(ServerState.str(a, "carousel"))) {
                    carousel.add(a.deepCopy());
                }
            }
        }
        int page = req.intParam("page", 1);
        int pre = req.intParam("pre", 10);
        JsonObject d = new JsonObject();
        d.add("list", page(all, page, pre));
        d.addProperty("more", all.size() > page * pre ? 1 : 0);
        if (page <= 1) {
            d.add("carousel", carousel);
        }
        return Reply.ok(d);
    }

    /** A small PDF of blank A4 pages, titled with the book's name. */
    static byte[] pdf(String title, int pages) {
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(i + 3).append(" 0 R ");
            objects.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
        }
        String text = "%PDF-1.4\n% " + title + "\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages + " >> endobj\n"
                + objects
                + "trailer << /Root 1 0 R >>\n%%EOF\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject article(JsonObject a, boolean saved) {
        JsonObject o = a.deepCopy();
        o.addProperty("issave", saved ? 1 : 0);
        return o;
    }

    static JsonObject book(JsonObject b, Req req) {
        JsonObject o = b.deepCopy();
        o.addProperty("download_url", req.baseUrl() + "book/file?id=" + ServerState.str(b, "book_id"));
        return o;
    }

    static String optSn(Req req, ServerState st) {
        try {
            return req.param("token") == null ? null : req.sn(st);
        } catch (ApiError e) {
            return null;
        }
    }

    static JsonArray copy(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }

    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
