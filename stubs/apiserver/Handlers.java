// Part of the API server stand-in (apiserver.ApiServer): the table of paths the app calls, each
// computing its answer from the request and the store.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Call;
import apiserver.ApiServer.Handler;

import static apiserver.ApiServer.CODE_FAIL;
import static apiserver.ApiServer.copy;
import static apiserver.ApiServer.find;
import static apiserver.ApiServer.money;
import static apiserver.ApiServer.result;
import static apiserver.ApiServer.str;

final class Handlers {
    private Handlers() {
    }

    static ApiError fail(String msg) {
        return new ApiError(CODE_FAIL, msg);
    }

    static void register(final ApiServer s, Map<String, Handler> h) {
        // ---- accounts ----
        h.put("User/sendSms", c -> {
            s.newCode(phone(c.p("phone")));
            return result("发送成功");
        });
        h.put("User/checkPhoneCode", c -> {
            if (find(s.list("users"), "i_code", c.p("i_code")) == null) {
                throw fail("邀请码不存在");
            }
            if (find(s.list("users"), "phone", phone(c.p("phone"))) != null) {
                throw fail("该手机号已注册");
            }
            s.newCode(c.p("phone"));
            return result("发送成功");
        });
        h.put("User/register", c -> {
            String phone = phone(c.p("phone"));
            if (find(s.list("users"), "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            JsonObject inviter = find(s.list("users"), "i_code", c.p("i_code"));
            if (inviter == null) {
                throw fail("邀请码不存在");
            }
            c.checkSms(phone, c.p("code"));
            int id = 0;
            for (JsonObject u : s.list("users")) {
                id = Math.max(id, u.get("id").getAsInt());
            }
            id++;
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("phone", phone);
            user.addProperty("password", "");
            user.addProperty("name", "用户" + phone.substring(7));
            user.addProperty("avatar", "");
            user.addProperty("i_code", "BS" + (1000 + id));
            user.addProperty("token", s.newToken());
            user.addProperty("balance", "0.00");
            user.addProperty("authorised", false);
            user.addProperty("wx_openid", "");
            user.addProperty("ali_name", "");
            user.addProperty("ali_account", "");
            user.addProperty("growth", 0);
            user.addProperty("lv", "超级会员");
            user.addProperty("membership_level", "2");
            user.addProperty("parent_id", inviter.get("id").getAsInt());
            user.addProperty("created_at", ApiServer.now());
            user.addProperty("operator_applied", false);
            s.array("users").add(user);
            return token(s, user);
        });
        h.put("User/userLogin", c -> {
            JsonObject user = registered(s, c.p("phone"));
            if (str(user, "password").isEmpty() || !str(user, "password").equals(c.p("password"))) {
                throw fail("账号或密码错误");
            }
            return token(s, user);
        });
        h.put("User/userPhoneLogin", c -> {
            JsonObject user = registered(s, c.p("phone"));
            c.checkSms(c.p("phone"), c.p("phone_code"));
            return token(s, user);
        });
        h.put("User/phoneGetPwd", c -> {
            JsonObject user = registered(s, c.p("phone"));
            if (c.p("password").length() < 6) {
                throw fail("密码不能少于6位");
            }
            c.checkSms(c.p("phone"), c.p("phone_code"));
            user.addProperty("password", c.p("password"));
            return null;
        });
        h.put("User/userSyncLogin", c -> {
            JsonObject user = c.p("wx_third_party_uid").isEmpty() ? null
                    : find(s.list("users"), "wx_openid", c.p("wx_third_party_uid"));
            if (user == null) {
                throw fail("该微信还没有绑定账号");
            }
            return token(s, user);
        });
        h.put("bind_wx", c -> {
            JsonObject user = c.user();
            JsonObject owner = find(s.list("users"), "wx_openid", c.p("wx_uid"));
            if (c.p("wx_uid").isEmpty()) {
                throw fail("微信信息有误");
            }
            if (owner != null && owner != user) {
                throw fail("该微信已绑定其他账号");
            }
            user.addProperty("wx_openid", c.p("wx_uid"));
            return "绑定成功";
        });
        h.put("User/userUntied", c -> {
            JsonObject user = c.user();
            if (str(user, "wx_openid").isEmpty()) {
                throw fail("还没有绑定微信");
            }
            user.addProperty("wx_openid", "");
            return new JsonArray();
        });
        h.put("login/loginout", c -> {
            c.user().add("token", null);
            return null;
        });
        h.put("getDetail", c -> {
            JsonObject user = c.user();
            JsonObject info = copy(user, "name", "avatar", "phone", "i_code", "lv", "growth", "ali_name", "ali_account");
            info.addProperty("is_ali", !str(user, "ali_account").isEmpty());
            info.addProperty("is_wechat", !str(user, "wx_openid").isEmpty());
            return info;
        });
        h.put("changeAvatar", c -> {
            JsonObject user = c.user();
            List<byte[]> files = c.files.get("Filedata");
            if (files == null || files.isEmpty() || files.get(0).length == 0) {
                throw fail("请选择图片");
            }
            String url = s.saveUpload(files.get(0));
            user.addProperty("avatar", url);
            return result(url);
        });
        h.put("changeNickname", c -> {
            JsonObject user = c.user();
            if (c.p("nickname").isEmpty()) {
                throw fail("昵称不能为空");
            }
            user.addProperty("name", c.p("nickname"));
            return "修改成功";
        });
        h.put("checkOldPhoneCode", c -> {
            JsonObject user = c.user();
            if (!str(user, "phone").equals(c.p("old_phone"))) {
                throw fail("手机号与账号不符");
            }
            c.checkSms(c.p("old_phone"), c.p("old_phone_code"));
            return new JsonArray();
        });
        h.put("changePhone", c -> {
            JsonObject user = c.user();
            String phone = phone(c.p("phone"));
            if (find(s.list("users"), "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            c.checkSms(phone, c.p("phone_code"));
            user.addProperty("phone", phone);
            return "修改成功";
        });
        h.put("checkzfb", c -> {
            JsonObject user = c.user();
            if (c.p("ali_name").isEmpty() || c.p("ali_account").isEmpty()) {
                throw fail("请填写支付宝姓名和账号");
            }
            c.checkSms(str(user, "phone"), c.p("phone_code"));
            user.addProperty("ali_name", c.p("ali_name"));
            user.addProperty("ali_account", c.p("ali_account"));
            return "绑定成功";
        });
        h.put("bind_deviceld", c -> {
            c.user().addProperty("device_id", c.p("deviceld"));
            return "";
        });

        // ---- goods ----
        h.put("category", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : s.list("categories")) {
                JsonObject o = copy(cat, "name");
                o.addProperty("checked", false);
                o.add("_child", cat.get("children"));
                out.add(o);
            }
            return out;
        });
        h.put("category/recommend", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : s.list("categories")) {
                out.add(copy(cat, "id", "name", "image"));
            }
            return out;
        });
        h.put("getOtherData", c -> {
            JsonObject cat = find(s.list("categories"), "id", c.p("category_id"));
            JsonObject o = new JsonObject();
            JsonArray banner = new JsonArray();
            for (JsonObject g : inCategory(s, c.p("category_id"))) {
                if (g.get("hot").getAsBoolean()) {
                    JsonObject b = new JsonObject();
                    b.addProperty("type", 1);
                    b.addProperty("param", str(g, "num_iid"));
                    b.addProperty("title", str(g, "title"));
                    b.addProperty("image", str(g, "pict_url"));
                    banner.add(b);
                }
            }
            o.add("banner", banner);
            o.add("child_category", cat == null ? new JsonArray() : cat.get("children"));
            return o;
        });
        h.put("goods", c -> goodsPage(s, c, sorted(inCategory(s, c.p("category_id")), c.p("sort"))));
        h.put("goods/search", c -> {
            if (c.p("para").isEmpty()) {
                throw fail("请输入关键字");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : s.list("goods")) {
                if (str(g, "title").toLowerCase(Locale.ROOT).contains(c.p("para").toLowerCase(Locale.ROOT))
                        && (c.i("coupon", 0) != 1 || g.get("coupon_amount").getAsInt() > 0)) {
                    found.add(g);
                }
            }
            return goodsPage(s, c, sorted(found, c.p("sort")));
        });
        h.put("goods/associateSearch", c -> {
            List<String> words = new ArrayList<>();
            for (JsonElement w : s.array("hot_search")) {
                words.add(w.getAsString());
            }
            for (JsonObject g : s.list("goods")) {
                words.add(str(g, "title"));
            }
            JsonArray out = new JsonArray();
            for (String w : ApiServer.distinct(words)) {
                if (!c.p("keyword").isEmpty() && w.contains(c.p("keyword")) && out.size() < 10) {
                    out.add(w);
                }
            }
            return out;
        });
        h.put("goods/hotSearch", c -> {
            JsonObject o = new JsonObject();
            o.add("list", s.array("hot_search"));
            return o;
        });
        h.put("goods/hotSell", c -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject g : s.list("goods")) {
                if (g.get("hot").getAsBoolean()) {
                    hot.add(g);
                }
            }
            return goodsPage(s, c, hot);
        });
        h.put("goods/recommend", c -> goodsPage(s, c, sorted(s.list("goods"), "total_sales_des")));
        h.put("goods/detail", c -> goodsView(s, c, goods(s, c.p("goods_id"))));
        h.put("goods/describe", c -> {
            JsonObject o = new JsonObject();
            o.add("list", goods(s, c.p("goods_id")).get("describe"));
            return o;
        });
        h.put("goods/guessYouLike", c -> {
            JsonObject self = goods(s, c.p("goods_id"));
            String top = topCategory(s, self.get("category_id").getAsInt());
            List<JsonObject> same = new ArrayList<>();
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject g : s.list("goods")) {
                if (g != self) {
                    (topCategory(s, g.get("category_id").getAsInt()).equals(top) ? same : other).add(g);
                }
            }
            same.addAll(other);
            return goodsPage(s, c, same);
        });
        h.put("goods/getCoupon", c -> {
            JsonObject user = c.authorisedUser();
            JsonObject g = goods(s, c.p("para"));
            if (record(s, user, str(g, "num_iid")) == null) {
                JsonObject r = new JsonObject();
                r.add("member_id", user.get("id"));
                r.addProperty("num_iid", str(g, "num_iid"));
                s.array("voucher_records").add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", s.baseUrl() + "coupon?num_iid=" + str(g, "num_iid"));
            return o;
        });
        h.put("goods/share", c -> {
            c.authorisedUser();
            JsonObject g = goods(s, c.p("para"));
            JsonObject o = copy(g, "pict_url", "title", "coupon_price", "estimate_commission", "small_images", "user_type");
            o.addProperty("coupon_amount", str(g, "coupon_amount"));
            o.addProperty("zk_final_price", str(g, "price"));
            o.addProperty("qrcode_url", s.baseUrl() + "item?id=" + str(g, "num_iid"));
            o.addProperty("share_content", str(g, "title"));
            o.addProperty("tbk_pwd", "￥" + Integer.toHexString(str(g, "num_iid").hashCode()).toUpperCase(Locale.ROOT) + "￥");
            return o;
        });
        h.put("getChosenDate", c -> s.object("home"));
        h.put("column/goods", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : s.list("goods")) {
                if ((c.p("max_price").isEmpty() || money(g, "coupon_price").compareTo(new BigDecimal(c.p("max_price"))) <= 0)
                        && g.get("coupon_amount").getAsInt() >= c.i("min_coupon", 0)) {
                    found.add(g);
                }
            }
            return goodsPage(s, c, found);
        });
        h.put("column/bulk", c -> c.page(s.list("bulk")));

        // ---- collections ----
        h.put("mycollect", c -> {
            JsonObject user = c.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : s.list("collections")) {
                if (r.get("member_id").equals(user.get("id"))) {
                    mine.add(0, goods(s, str(r, "num_iid")));
                }
            }
            return goodsPage(s, c, mine);
        });
        h.put("collect_in", c -> {
            JsonObject user = c.user();
            JsonObject g = goods(s, c.p("relate_id"));
            if (collection(s, user, c.p("relate_id")) != null) {
                throw fail("已经收藏过了");
            }
            JsonObject r = new JsonObject();
            r.add("member_id", user.get("id"));
            r.addProperty("num_iid", str(g, "num_iid"));
            s.array("collections").add(r);
            return result("收藏成功");
        });
        h.put("collect_out", c -> {
            JsonObject r = collection(s, c.user(), c.p("relate_id"));
            if (r == null) {
                throw fail("还没有收藏");
            }
            s.array("collections").remove(r);
            return result("取消收藏成功");
        });

        // ---- 贝社 ----
        h.put("getArticleCate", c -> s.array("article_cates"));
        h.put("getArticlenew", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.page(articles(s, c.p("id")))) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = copy(a, "id", "author_img", "author_name", "add_time", "comment", "content", "click");
                JsonArray info = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("goods")) {
                    info.add(goodsView(s, c, goods(s, id.getAsString())));
                }
                o.add("goods_info", info);
                out.add(o);
            }
            return out;
        });
        h.put("getArticle", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.page(articles(s, c.p("id")))) {
                out.add(copy(e.getAsJsonObject(), "id", "author_img", "author_name", "add_time", "content", "image", "click"));
            }
            return out;
        });
        h.put("share", c -> {
            JsonObject a = find(s.list("articles"), "id", c.p("article_id"));
            if (a == null) {
                throw fail("文章不存在");
            }
            a.addProperty("click", a.get("click").getAsInt() + 1);
            return result(str(a, "click"));
        });

        // ---- me ----
        h.put("getBannerMine", c -> s.object("me_banner"));
        h.put("getColumnMine", c -> s.array("me_menu"));
        h.put("getIncome", c -> income(s, c.user()));
        h.put("commissionDetails", c -> {
            JsonObject user = c.user();
            boolean settlement = c.i("type", 1) == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(s, user, month(c), settlement ? 3 : 13)) {
                JsonObject row = new JsonObject();
                row.addProperty("title", str(o, "item_title"));
                row.addProperty("create_time", str(o, "create_time"));
                row.addProperty("money", str(o, "commission"));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("result", c.page(rows));
            return out;
        });
        h.put("orders/getAllOrder", c -> c.page(orders(s, c.user(), month(c), 0)));
        h.put("orders/getPaidOrder", c -> c.page(orders(s, c.user(), month(c), 12)));
        h.put("orders/getSettledOrder", c -> c.page(orders(s, c.user(), month(c), 3)));
        h.put("orders/getExpiredOrder", c -> c.page(orders(s, c.user(), month(c), 13)));
        h.put("getFans", c -> fans(s, c, fansOf(s, c.user(), true, true)));
        h.put("getDirect", c -> fans(s, c, fansOf(s, c.user(), true, false)));
        h.put("getRecommend", c -> fans(s, c, fansOf(s, c.user(), false, true)));
        h.put("getDirectChild", c -> {
            c.user();
            JsonObject parent = find(s.list("users"), "id", c.p("parent_id"));
            if (parent == null) {
                throw fail("用户不存在");
            }
            return fans(s, c, fansOf(s, parent, true, false));
        });
        h.put("withdrawal/apply", c -> {
            JsonObject user = c.user();
            if (str(user, "ali_account").isEmpty()) {
                throw fail("请先绑定支付宝");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.p("money"));
            } catch (NumberFormatException e) {
                throw fail("请输入提现金额");
            }
            if (amount.signum() <= 0) {
                throw fail("请输入提现金额");
            }
            if (amount.compareTo(money(user, "balance")) > 0) {
                throw fail("余额不足");
            }
            BigDecimal remaining = money(user, "balance").subtract(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
            user.addProperty("balance", remaining.toPlainString());
            JsonObject w = new JsonObject();
            w.add("member_id", user.get("id"));
            w.addProperty("title", "提现到支付宝");
            w.addProperty("created_at", ApiServer.now());
            w.addProperty("money", fmt(amount));
            s.array("withdrawals").add(w);
            return remaining.toPlainString();
        });
        h.put("withdrawal/withdrawalList", c -> {
            JsonObject user = c.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : s.list("withdrawals")) {
                if (w.get("member_id").equals(user.get("id"))) {
                    mine.add(0, copy(w, "title", "created_at", "money"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", c.page(mine));
            return out;
        });
        h.put("feedback", c -> {
            JsonObject user = c.user();
            List<byte[]> files = c.files.containsKey("Filedata[]") ? c.files.get("Filedata[]") : new ArrayList<byte[]>();
            if (c.p("contents").isEmpty() && files.isEmpty()) {
                throw fail("请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.add("member_id", user.get("id"));
            f.addProperty("contents", c.p("contents"));
            JsonArray images = new JsonArray();
            for (byte[] file : files) {
                images.add(s.saveUpload(file));
            }
            f.add("images", images);
            f.addProperty("created_at", ApiServer.now());
            s.array("feedback").add(f);
            return "感谢反馈";
        });
        h.put("operator/check", c -> growth(s, c.user()));
        h.put("operator/apply", c -> {
            JsonObject user = c.user();
            JsonObject growth = growth(s, user);
            if (growth.get("status").getAsBoolean()) {
                throw fail("已经提交过申请");
            }
            if (!growth.get("apply").getAsBoolean()) {
                throw fail("还没有达到申请条件");
            }
            user.addProperty("operator_applied", true);
            return "申请成功";
        });
        h.put("config/getPosterBgd", c -> {
            JsonObject user = c.user();
            JsonObject o = new JsonObject();
            o.addProperty("code", str(user, "i_code"));
            o.addProperty("QRcodeLink", str(s.object("config"), "invite_link") + str(user, "i_code"));
            JsonArray images = new JsonArray();
            for (JsonElement e : s.object("config").getAsJsonArray("poster_images")) {
                JsonObject i = new JsonObject();
                i.add("image", e);
                images.add(i);
            }
            o.add("images", images);
            return o;
        });
        h.put("voucher_record", c -> c.page(vouchers(s, c.user(), null)));
        h.put("voucher_record_effect", c -> c.page(vouchers(s, c.user(), true)));
        h.put("voucher_record_invalid", c -> c.page(vouchers(s, c.user(), false)));
        h.put("voucher_record_del", c -> {
            JsonObject user = c.user();
            int removed = 0;
            for (String id : c.p("num_iid").split(",")) {
                JsonObject r = record(s, user, id.trim());
                if (r != null) {
                    s.array("voucher_records").remove(r);
                    removed++;
                }
            }
            if (removed == 0) {
                throw fail("请选择要删除的优惠券");
            }
            return "删除成功";
        });
    }

    // ---- helpers ----

    static String phone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    static JsonObject registered(ApiServer s, String phone) throws ApiError {
        JsonObject user = find(s.list("users"), "phone", phone(phone));
        if (user == null) {
            throw fail("该手机号还没有注册");
        }
        return user;
    }

    /** The login answer (LoginBean); a user logged out gets a new token. */
    static JsonObject token(ApiServer s, JsonObject user) {
        if (str(user, "token").isEmpty()) {
            user.addProperty("token", s.newToken());
        }
        return copy(user, "token");
    }

    static JsonObject goods(ApiServer s, String id) throws ApiError {
        JsonObject g = find(s.list("goods"), "num_iid", id);
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    /** A goods item as GoodsDataBean, with collect for the caller. */
    static JsonObject goodsView(ApiServer s, Call c, JsonObject g) {
        JsonObject o = copy(g, "status", "num_iid", "user_type", "title", "price", "volume", "shop_title", "seller_id",
                "pict_url", "coupon_amount", "estimate_commission", "coupon_price", "video", "small_images",
                "selle_pict_url", "coupon_end_time", "coupon_start_time");
        JsonObject user = c.userOrNull();
        o.addProperty("collect", user != null && collection(s, user, str(g, "num_iid")) != null);
        return o;
    }

    static JsonArray goodsPage(ApiServer s, Call c, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.page(goods)) {
            out.add(goodsView(s, c, e.getAsJsonObject()));
        }
        return out;
    }

    static String topCategory(ApiServer s, int categoryId) {
        for (JsonObject cat : s.list("categories")) {
            if (cat.get("id").getAsInt() == categoryId || find(list(cat.getAsJsonArray("children")), "id",
                    String.valueOf(categoryId)) != null) {
                return str(cat, "id");
            }
        }
        return "";
    }

    /** Goods of a category id, top-level or child. */
    static List<JsonObject> inCategory(ApiServer s, String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.list("goods")) {
            if (str(g, "category_id").equals(categoryId) || topCategory(s, g.get("category_id").getAsInt()).equals(categoryId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Sort keys of AppBuild: price_, total_sales_, tk_rate_, tk_total_sales_ with des/asc; "" keeps the order. */
    static List<JsonObject> sorted(List<JsonObject> goods, String sort) {
        List<JsonObject> out = new ArrayList<>(goods);
        if (sort.endsWith("_des") || sort.endsWith("_asc")) {
            String key = sort.substring(0, sort.length() - 4);
            String field = key.equals("price") ? "coupon_price" : key.equals("total_sales") ? "volume" : key;
            Comparator<JsonObject> comparator = ApiServer.byNumber(field);
            out.sort(sort.endsWith("_des") ? comparator.reversed() : comparator);
        }
        return out;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject collection(ApiServer s, JsonObject user, String numIid) {
        for (JsonObject r : s.list("collections")) {
            if (r.get("member_id").equals(user.get("id")) && str(r, "num_iid").equals(numIid)) {
                return r;
            }
        }
        return null;
    }

    static JsonObject record(ApiServer s, JsonObject user, String numIid) {
        for (JsonObject r : s.list("voucher_records")) {
            if (r.get("member_id").equals(user.get("id")) && str(r, "num_iid").equals(numIid)) {
                return r;
            }
        }
        return null;
    }

    /** Coupon records as CouponsDetailBean; effective: null = all. */
    static List<JsonObject> vouchers(ApiServer s, JsonObject user, Boolean effective) throws ApiError {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.list("voucher_records")) {
            if (!r.get("member_id").equals(user.get("id"))) {
                continue;
            }
            JsonObject g = goods(s, str(r, "num_iid"));
            boolean isEffect = str(g, "coupon_end_time").compareTo(today) >= 0;
            if (effective == null || effective == isEffect) {
                JsonObject o = copy(g, "selle_pict_url", "user_type", "volume", "coupon_amount", "coupon_start_time",
                        "num_iid", "title", "pict_url", "coupon_price", "coupon_end_time");
                o.addProperty("zk_final_price", str(g, "price"));
                o.addProperty("selle_nick", str(g, "shop_title"));
                o.addProperty("is_effect", isEffect);
                o.add("member_id", user.get("id"));
                out.add(0, o);
            }
        }
        return out;
    }

    static List<JsonObject> articles(ApiServer s, String cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.list("articles")) {
            if (str(a, "cate_id").equals(cateId)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "add_time")).reversed());
        return out;
    }

    /** "yyyy-MM" from nian and yue. */
    static String month(Call c) {
        return c.p("nian") + "-" + (c.p("yue").length() == 1 ? "0" : "") + c.p("yue");
    }

    /** The user's orders whose create_time starts with prefix; status 0 = all; newest first. */
    static List<JsonObject> orders(ApiServer s, JsonObject user, String prefix, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.list("orders")) {
            if (o.get("member_id").equals(user.get("id")) && str(o, "create_time").startsWith(prefix)
                    && (status == 0 || o.get("tk_status").getAsInt() == status)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        return out;
    }

    /** Sum of commissions of the user's paid and settled orders (or settled only) from a date prefix. */
    static BigDecimal commission(ApiServer s, JsonObject user, String prefix, boolean settledOnly) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : orders(s, user, prefix, 0)) {
            int status = o.get("tk_status").getAsInt();
            if (status == 3 || (status == 12 && !settledOnly)) {
                sum = sum.add(money(o, "commission"));
            }
        }
        return sum;
    }

    /** Paid orders from a date prefix, valid and expired ones alike. */
    static int paidCount(ApiServer s, JsonObject user, String prefix) {
        return orders(s, user, prefix, 0).size();
    }

    static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (pattern.equals("yyyy-MM")) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, offset);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, offset);
        }
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    static String fmt(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** EarningsBean: balance, estimates and counts from the user's orders; other_* = 10% of direct fans' estimates. */
    static JsonObject income(ApiServer s, JsonObject user) {
        String today = day(0, "yyyy-MM-dd");
        String yesterday = day(-1, "yyyy-MM-dd");
        BigDecimal otherToday = BigDecimal.ZERO;
        BigDecimal otherYesterday = BigDecimal.ZERO;
        for (JsonObject fan : fansOf(s, user, true, false)) {
            otherToday = otherToday.add(commission(s, fan, today, false));
            otherYesterday = otherYesterday.add(commission(s, fan, yesterday, false));
        }
        BigDecimal tenth = new BigDecimal("0.1");
        JsonObject o = new JsonObject();
        o.addProperty("commission", str(user, "balance"));
        o.addProperty("total_commission", fmt(commission(s, user, "", true)));
        o.addProperty("today_commission", fmt(commission(s, user, today, false)));
        o.addProperty("yesterday_estimated_commission", fmt(commission(s, user, yesterday, false)));
        o.addProperty("this_estimated_commission", fmt(commission(s, user, day(0, "yyyy-MM"), false)));
        o.addProperty("last_estimated_commission", fmt(commission(s, user, day(-1, "yyyy-MM"), false)));
        o.addProperty("last_settlement_commission", fmt(commission(s, user, day(-1, "yyyy-MM"), true)));
        o.addProperty("this_payed_count", String.valueOf(paidCount(s, user, today)));
        o.addProperty("yesterday_payed_count", String.valueOf(paidCount(s, user, yesterday)));
        o.addProperty("other_today", fmt(otherToday.multiply(tenth)));
        o.addProperty("other_yesterday", fmt(otherYesterday.multiply(tenth)));
        return o;
    }

    /** Direct fans (parent_id = user) and/or second-level fans (their fans). */
    static List<JsonObject> fansOf(ApiServer s, JsonObject user, boolean direct, boolean second) {
        List<JsonObject> directFans = new ArrayList<>();
        for (JsonObject u : s.list("users")) {
            if (u.get("parent_id").equals(user.get("id"))) {
                directFans.add(u);
            }
        }
        List<JsonObject> out = new ArrayList<>(direct ? directFans : Collections.<JsonObject>emptyList());
        if (second) {
            for (JsonObject fan : directFans) {
                out.addAll(fansOf(s, fan, true, false));
            }
        }
        return out;
    }

    /** FansBean: one page of result, lv_two / lv_three = fans of level "2" / "3" in the whole list. */
    static JsonObject fans(ApiServer s, Call c, List<JsonObject> fans) {
        List<JsonObject> rows = new ArrayList<>();
        int two = 0;
        int three = 0;
        for (JsonObject u : fans) {
            JsonObject row = copy(u, "id", "name", "created_at", "avatar", "membership_level");
            String phone = str(u, "phone");
            row.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
            row.addProperty("count", fansOf(s, u, true, false).size());
            rows.add(row);
            two += "2".equals(str(u, "membership_level")) ? 1 : 0;
            three += "3".equals(str(u, "membership_level")) ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.add("result", c.page(rows));
        out.addProperty("lv_two", two);
        out.addProperty("lv_three", three);
        return out;
    }

    /** GrowthBean: the operator conditions of config and how far the user is. */
    static JsonObject growth(ApiServer s, JsonObject user) {
        JsonObject condition = s.object("config").getAsJsonObject("operator_condition");
        int validOrder = 0;
        for (JsonObject o : orders(s, user, "", 0)) {
            validOrder += o.get("tk_status").getAsInt() != 13 ? 1 : 0;
        }
        int fans = fansOf(s, user, true, false).size();
        int twoLvFans = fansOf(s, user, false, true).size();
        JsonObject o = new JsonObject();
        o.addProperty("lastMonthCommission", fmt(commission(s, user, day(-1, "yyyy-MM"), true)));
        o.addProperty("lastMonthEstimateCommission", fmt(commission(s, user, day(-1, "yyyy-MM"), false)));
        o.addProperty("twoLvFans", twoLvFans);
        o.addProperty("fans", fans);
        o.addProperty("validOrder", validOrder);
        o.add("condition", condition);
        o.addProperty("is_login", true);
        o.addProperty("is_avatar", !str(user, "avatar").isEmpty());
        o.addProperty("is_name", !str(user, "name").isEmpty());
        o.addProperty("is_ali", !str(user, "ali_account").isEmpty());
        boolean applied = user.get("operator_applied").getAsBoolean();
        o.addProperty("status", applied);
        o.addProperty("apply", !applied && !str(user, "avatar").isEmpty() && !str(user, "name").isEmpty()
                && !str(user, "ali_account").isEmpty() && validOrder >= condition.get("order_num").getAsInt()
                && fans + twoLvFans >= condition.get("a_fans_num").getAsInt() + condition.get("b_fans_num").getAsInt());
        return o;
    }
}
