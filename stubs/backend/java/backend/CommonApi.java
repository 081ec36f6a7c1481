package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Req.bad;
import static backend.Req.obj;

/**
 * Follow / collect / like / share with their counts, sign-ups and orders (points, free, or the pay
 * error 8001/8002), and the static parts: ad, version, classifies, rich texts, contact, upload
 * parameters.
 */
final class CommonApi {
    private CommonApi() {
    }

    static void register(Map<String, Req.Api> m) {
        m.put("common/attention", r -> {
            Store.User u = r.me();
            long id = r.lng("id");
            if (!r.store.publishers.containsKey(id)) {
                throw bad("机构不存在");
            }
            boolean on = r.bool("isAttention");
            toggle(u.follows, id, on);
            return obj("isAttention", on, "fansNumber", r.store.fans(id));
        });
        m.put("common/enshrine", r -> {
            Store.User u = r.me();
            boolean on = r.bool("isEnshrine");
            if (isNews(r)) {
                Store.News n = news(r);
                toggle(u.collectNews, n.id, on);
                return obj("isEnshrine", on, "collectNum", r.store.newsCollects(n));
            }
            Store.Video v = video(r);
            toggle(u.collectVideos, v.id, on);
            return obj("isEnshrine", on, "collectNum", r.store.videoCollects(v));
        });
        m.put("common/giveALike", r -> {
            Store.User u = r.me();
            boolean on = r.bool("isLike");
            if (isNews(r)) {
                Store.News n = news(r);
                toggle(u.likeNews, n.id, on);
                return obj("isLike", on, "thumbNo", r.store.newsLikes(n));
            }
            Store.Video v = video(r);
            toggle(u.likeVideos, v.id, on);
            return obj("isLike", on, "thumbNo", r.store.videoLikes(v));
        });
        m.put("common/shareSucceed", CommonApi::shared);
        m.put("common/videoPlay", r -> {
            String type = r.need("type", "缺少参数：type").toUpperCase();
            long n = type.equals("LIVE") ? ++ContentApi.live(r).pageView : isNews(r) ? ++news(r).readNo : ++video(r).playNumber;
            return obj("playNumber", n);
        });

        m.put("homepage/activityApplyInfo", r -> {
            Store.Application a = r.me().applications.get(ContentApi.activity(r).id);
            return a == null ? obj("fullNam", "", "mobile", "", "email", "", "companyName", "", "position", "")
                    : obj("fullNam", a.fullNam, "mobile", a.mobile, "email", a.email, "companyName", a.companyName, "position", a.position);
        });
        m.put("homepage/activityApply", CommonApi::apply);
        m.put("common/deduction", r -> {
            Store.User u = r.me();
            return obj("deductionMoney", Math.min(u.points, price(r)));
        });
        m.put("common/orderPay", CommonApi::pay);

        m.put("common/advertising", r -> new LinkedHashMap<>(r.store.ad));
        m.put("common/latestVersion", r -> {
            String platform = r.need("platform", "缺少参数：platform");
            if (!platform.equalsIgnoreCase("ANDROID")) {
                throw bad("暂不支持该平台");
            }
            Map<String, Object> v = new LinkedHashMap<>(r.store.version);
            long mine = r.opt("versionCode") == null ? 0 : r.lng("versionCode");
            v.put("update", Long.parseLong(String.valueOf(v.get("versionCode"))) > mine);
            return v;
        });
        m.put("common/contactInfo", r -> obj("phone", "400-800-0000", "email", "service@example.com", "wechat", "chevou_service",
                "qq", "800000000", "address", "上海市浦东新区世纪大道100号", "workTime", "工作日 9:00-18:00"));
        m.put("common/classify", r -> {
            List<String[]> list = r.store.classifies.get(r.need("type", "缺少参数：type").toUpperCase());
            if (list == null) {
                throw bad("分类类型错误");
            }
            return Views.map(list, c -> obj("classifyName", c[1], "type", c[0]));
        });
        m.put("common/richText", CommonApi::richText);
        m.put("common/qiniuToken", r -> {
            String policy = b64(("{\"scope\":\"nirvana\",\"deadline\":" + (r.store.now() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
            String token = "standin-ak:" + b64(sha(policy).substring(0, 20).getBytes(StandardCharsets.UTF_8)) + ":" + policy;
            r.store.uploadTokens.add(token);
            return obj("token", token, "domain", r.store.base + "/files/", "upHost", r.store.base.substring(7));
        });
        m.put("common/ossUploadParams", r -> {
            String key = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String token = UUID.randomUUID().toString();
            r.store.uploadTokens.add(key);
            r.store.uploadTokens.add(token);
            return obj("accessKeyId", key, "accessKeySecret", UUID.randomUUID().toString().replace("-", ""), "securityToken", token,
                    "expiration", r.store.now() + 3600 * 1000,
                    "bucket", "nirvana", "endpoint", r.store.base, "domain", r.store.base + "/files/nirvana/");
        });
    }

    private static void toggle(Set<Long> set, long id, boolean on) {
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
    }

    private static boolean isNews(Req r) {
        String type = r.need("type", "缺少参数：type").toUpperCase();
        if (type.equals("ARTICLE") || type.equals("NEWS") || type.equals("NEWSARTICLE") || type.equals("NEWSVIDEO")) {
            return true;
        }
        if (type.equals("VIDEO")) {
            return false;
        }
        throw bad("类型错误");
    }

    private static Store.News news(Req r) {
        Store.News n = r.store.news.get(r.lng("id"));
        if (n == null) {
            throw bad("资讯不存在");
        }
        return n;
    }

    private static Store.Video video(Req r) {
        Store.Video v = r.store.videos.get(r.lng("id"));
        if (v == null) {
            throw bad("视频不存在");
        }
        return v;
    }

    private static Store.Activity activity(Req r) {
        Store.Activity a = r.store.activities.get(r.lng("id"));
        if (a == null) {
            throw bad("活动不存在");
        }
        return a;
    }

    /** Counts the share; a logged-in sharer moves the SHARE task on and unlocks a share-to-unlock video. */
    private static Object shared(Req r) {
        Store.User u = r.user();
        String type = r.need("type", "缺少参数：type").toUpperCase();
        long shares;
        if (type.equals("LIVE")) {
            shares = ++ContentApi.live(r).shareNo;
        } else if (type.equals("ACTIVITY")) {
            shares = ++activity(r).shareNo;
        } else if (isNews(r)) {
            shares = ++news(r).shareNo;
        } else {
            Store.Video v = video(r);
            shares = ++v.shareNo;
            if (u != null && v.shareUnlock) {
                u.shareUnlocked.add(v.id);
            }
        }
        if (u != null) {
            r.store.doTask(u, "SHARE");
        }
        return obj("shareNo", shares);
    }

    // ---------------------------------------------------------------- sign-ups and orders

    private static long price(Req r) {
        String type = r.need("type", "缺少参数：type").toUpperCase();
        if (type.equals("ACTIVITY")) {
            return activity(r).price;
        }
        if (type.equals("VIDEO")) {
            return video(r).price;
        }
        throw bad("订单类型错误");
    }

    /** Saves the form; a free activity is joined at once, a paid one gets (or keeps) an unpaid order. */
    private static Object apply(Req r) {
        Store s = r.store;
        Store.User u = r.me();
        Store.Activity a = ContentApi.activity(r);
        long now = s.now();
        if (now < a.joinStart) {
            throw bad("报名未开始");
        }
        Store.Application ap = u.applications.get(a.id);
        if (now > a.joinEnd && (ap == null || !ap.paid)) {
            throw bad("报名已结束");
        }
        String name = r.need("fullNam", "请填写姓名");
        String mobile = r.need("mobile", "请填写手机号");
        String email = r.opt("email");
        if (!mobile.matches("1\\d{10}")) {
            throw bad("请填写正确的手机号");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw bad("邮箱格式不正确");
        }
        if (ap == null) {
            ap = new Store.Application();
            ap.activityId = a.id;
            ap.createTime = now;
            ap.paid = a.price <= 0;
            u.applications.put(a.id, ap);
            if (ap.paid) {
                s.message(u, "报名成功", "<p>您已成功报名活动《" + a.title + "》，请准时参加。</p>", "ACTIVITY", "ACTIVITY", a.id, now, true);
            }
        }
        ap.fullNam = name;
        ap.mobile = mobile;
        ap.email = email == null ? "" : email;
        ap.companyName = r.opt("companyName") == null ? "" : r.opt("companyName");
        ap.position = r.opt("position") == null ? "" : r.opt("position");
        if (ap.paid) {
            return obj("orderId", 0, "payMoney", a.price, "paySuccess", true);
        }
        return obj("orderId", pending(s, u, "ACTIVITY", a.id, a.title, a.price).id, "payMoney", a.price, "paySuccess", false);
    }

    private static Store.Order pending(Store s, Store.User u, String type, long id, String title, long amount) {
        for (Store.Order o : s.orders) {
            if (o.userId == u.id && o.type.equals(type) && o.targetId == id && o.status.equals("PENDING")) {
                return o;
            }
        }
        return s.order(u, type, id, title, amount, s.now());
    }

    /**
     * Pays with points (isIntegral and enough points) or free; anything left to pay is answered
     * with code 8001 (WECHAT_PAY) or 8002 (ALI_PAY) and the pay parameters, the order staying unpaid.
     */
    private static Object pay(Req r) {
        Store s = r.store;
        Store.User u = r.me();
        long price = price(r);
        Store.Order o;
        if (r.opt("type").equalsIgnoreCase("ACTIVITY")) {
            Store.Activity a = activity(r);
            Store.Application ap = u.applications.get(a.id);
            if (ap == null) {
                throw bad("请先填写报名信息");
            }
            if (ap.paid) {
                throw bad("您已报名成功，无需重复支付");
            }
            if (s.now() > a.joinEnd) {
                throw bad("报名已结束");
            }
            o = pending(s, u, "ACTIVITY", a.id, a.title, price);
        } else {
            Store.Video v = video(r);
            o = pending(s, u, "VIDEO", v.id, v.title, price);
        }
        boolean integral = r.opt("isIntegral") != null && r.bool("isIntegral");
        long points = integral ? Math.min(u.points, price) : 0;
        if (price - points <= 0) {
            s.complete(o, price <= 0 ? "FREE" : "INTEGRAL", points, s.now());
            return obj("orderId", o.id, "orderSn", o.orderSn, "paySuccess", true);
        }
        String method = r.need("payMethod", "请选择支付方式").toUpperCase();
        long cash = price - points;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (method.equals("WECHAT_PAY")) {
            o.payMethod = method;
            Map<String, Object> p = obj("appid", "wx0standin0app", "partnerid", "1900000109", "prepayid", "wx" + o.orderSn,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(s.now() / 1000));
            p.put("sign", sha(p.toString()).substring(0, 32).toUpperCase());
            p.putAll(obj("orderId", o.id, "orderSn", o.orderSn, "payMoney", cash));
            throw new Req.ApiError(8001, "请使用微信支付", p);
        }
        if (method.equals("ALI_PAY")) {
            o.payMethod = method;
            String order = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.orderSn
                    + "&total_amount=" + String.format("%.2f", cash / 100.0) + "&subject=" + o.title;
            throw new Req.ApiError(8002, "请使用支付宝支付", obj("sign", order + "&sign=" + sha(order),
                    "orderId", o.id, "orderSn", o.orderSn, "payMoney", cash));
        }
        throw bad("请选择支付方式");
    }

    // ---------------------------------------------------------------- static texts and helpers

    private static Object richText(Req r) {
        String key = r.need("type", "缺少参数：type").toLowerCase();
        String title;
        if (key.contains("privacy") && !key.startsWith("register")) {
            title = "隐私政策";
        } else if (key.contains("agreement") || key.equals("register_privacy")) {
            title = "用户协议";
        } else if (key.contains("about")) {
            title = "关于我们";
        } else if (key.equals("vip_sponsor")) {
            title = "赞助协议";
        } else if (key.equals("vip_explain")) {
            title = "会员功能说明";
        } else {
            throw bad("内容不存在");
        }
        return obj("title", title, "richText", "<h3>" + title + "</h3><p>本页为示例文本。使用本应用即表示您同意我们按照本"
                + title + "提供服务并处理必要的信息。</p><p>如有疑问，请联系 service@example.com。</p>");
    }

    static String sha(String text) {
        return BackendServer.digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
